/**
 * Runs the base class's user creation with the command-line arguments and stops early when
 * construction reports failure.
 */
public class UIUserCreation extends com.eg.UIUserCreation
{
	public static void main(String argv[]) {
		
		com.eg.UIUserCreation uiuc = new com.eg.UIUserCreation (argv);
		if (!uiuc.isSuccessful) {
			return;
		}
		if( !uiuc.execute()) {
			return;	
		}		
		
	}
	
		
	public UIUserCreation(String[] args)
	{
		super(args);
	}
}
// End Of	UIUserCreation.java
