/*
 * Validates the nickname in the first argument, printing 0 when it passes or a message naming the
 * first rule it breaks.
 */
package com.eg;

import java.util.StringTokenizer;

public class NicknameValidator {

	public static void main(String[] args) {
		if(args==null || args.length==0){
			System.out.println("Nick name should not be empty");
			return;
		}
		
		String spclchar="`~!@#$%^&*()+={}[]|\\;\"',<>/?";
		String nickName=args[0];
		if(nickName.indexOf(" ")!=-1){
			System.out.println("Nick name should not contain space");
			return;
		}
		
		// The 32-character limit applies to each colon-separated segment, not the whole name, and
		// colon is not in the special-character list.
		StringTokenizer st = new StringTokenizer(nickName,":");
		while (st.hasMoreTokens()) {
			String data = st.nextToken();
			if(data.length() > 32) {
				System.out.println("Nick name should not be more than 32 characters");
				return;
			}
		}
		
		int pos=-1;
		char charArr[] = spclchar.toCharArray();
		for(int i=0; i<charArr.length; i++) {
			pos=nickName.indexOf(charArr[i]);
			if(pos!=-1)
				break;
		}
		// pos stays -1 only when none of the listed characters occurs in the name.
		if(pos==-1){
			System.out.println("0");
			return;
		}
		else{
			System.out.println("Nick name should not contain special characters");
			return;
		}
	}
}
