package zenrero;

/**
 * A plain connection to the manager database for report readers: setConnection, dbselect,
 * releaseConnection.
 */
public class ReporterBean extends EgDbAdapter {

	/**
	 * Public names for the adapter's connection calls; the result is passed through unchanged.
	 */
	public String setConnection() {
		return set_Connection();
	}

	public boolean releaseConnection(boolean afterError) {
		return release_Connection(afterError);
	}
}
