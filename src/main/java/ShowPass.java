/**
 * Prints the decrypted form of the encrypted value given as first argument.
 */
public class ShowPass  {

		
		public static void main(String args[]) {
				
			// Exactly one argument is read; with none, indexing args throws.
			System.out.println(com.eg.EgCrypt.decrypt(args[0]));
			return;
	    }
	
}

// End Of	 ShowPass.java
