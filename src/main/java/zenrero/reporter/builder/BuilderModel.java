package zenrero.reporter.builder;

import com.eg.EgMappingInfo;

import zenrero.reporter.ErBasicBean;

/**
 * A database handle for the report builder: getDB() takes a report adapter (egDb) with its
 * connection, releaseDB() hands it back.
 */
public class BuilderModel extends ErBasicBean
{
	/**
	 * intlmap is neither used nor stored.
	 */
	public BuilderModel(EgMappingInfo intlmap)
	{
	}

	/**
	 * Each call must be paired with releaseDB(), as getColumnTypeQuery does.
	 */
	public void getDB()
	{
		getAdapter();
	}

	public void releaseDB()
	{
		releaseAdapter();
	}
}
