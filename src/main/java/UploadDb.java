/**
 * Wrapper class that starts the upload performed by com.eg.UploadDb.
 */

public class UploadDb {

	public static void main(String a[]) {

		// The instance is built before the static upload call and is not kept.
		new com.eg.UploadDb ();
		com.eg.UploadDb.upload (true);
	}
}

// End Of UploadDb.java
