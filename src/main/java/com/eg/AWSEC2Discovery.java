/*
 * Lists the region names an EC2 account can see: getRegionInfo builds a client from an access key
 * pair, calls DescribeRegions and collects each non-empty region name, which main prints.
 */
package com.eg;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.services.ec2.AmazonEC2;
import com.amazonaws.services.ec2.AmazonEC2Client;
import com.amazonaws.services.ec2.model.DescribeRegionsRequest;
import com.amazonaws.services.ec2.model.DescribeRegionsResult;
import com.amazonaws.services.ec2.model.Region;

import java.util.ArrayList;
import java.util.List;

/**
 * AWSEC2Discovery provides list of regions for given ec2 account 
 */
public class AWSEC2Discovery{

	/**
	 * Returns null if the client cannot be built or the request throws; otherwise a list of names,
	 * empty when no regions come back.
	 */
	public ArrayList getRegionInfo (String accountName,String accessKey, String secretKey){

		AmazonEC2 ec2 = null;

		try{

			BasicAWSCredentials bawsCred = new BasicAWSCredentials(accessKey, secretKey);
			ClientConfiguration clientCfg = new ClientConfiguration();

			// A failure here is only logged, leaving ec2 null so the next block returns null.
			ec2 = new AmazonEC2Client(bawsCred, clientCfg);

		}catch(Exception e){
			System.out.println("Exception in AWSEC2Discovery while getting connection for " + accountName );
			e.printStackTrace();
		}

		try {

			if (ec2 == null) {
				return null;
			}

			DescribeRegionsRequest regionReq = new DescribeRegionsRequest();
			if (regionReq == null) {
				return null;
			}

			ArrayList al_regions = new ArrayList();
			DescribeRegionsResult drr = ec2.describeRegions(regionReq);
			List regionList = null;
			if (drr != null) {
				regionList = drr.getRegions();
			}

			Region aRegion = null;
			int regionListSize = 0;

			if (regionList != null) {
				regionListSize = regionList.size();
				for (int i = 0; i < regionListSize; i++) {
					aRegion = (Region) regionList.get(i);
					if (aRegion == null) {
						continue;
					}
					String regionswithName =aRegion.getRegionName();
					// Null or empty names are skipped, keeping response order.
					if(regionswithName != null && regionswithName.length() > 0)
						al_regions.add(regionswithName);
					
					aRegion.getEndpoint();

				}
				
			}
			return  al_regions;

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

	}
	 /**
	  * Needs account name, access key and secret key as the first three arguments.
	  */
	 public static void main (String args[]){
		 ArrayList al = new AWSEC2Discovery().getRegionInfo(args[0], args[1], args[2]);
		 System.out.println("AWSEC2Discovery\t\tal = " + al);
	 }
}
