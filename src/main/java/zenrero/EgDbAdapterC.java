package zenrero;

/**
 * The configuration-table queries on the manager database (subclasses EgOracleAdapterC and
 * EgSmAdapterC).
 */
public abstract class EgDbAdapterC extends EgDbAdapter {
}
