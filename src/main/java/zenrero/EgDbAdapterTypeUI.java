package zenrero;

import java.util.Vector;

/**
 * Hands out the adapter of the manager's web side; adapters given back with releaseObject are
 * handed out again.
 */
public class EgDbAdapterTypeUI {

	private static Vector freeAdapters = new Vector();

	public static EgDbAdapterUI getObject() {
		synchronized (freeAdapters) {
			// The adapter released last is reused first; a new one is built only when none is
			// free.
			if (!freeAdapters.isEmpty()) {
				return (EgDbAdapterUI) freeAdapters.remove(freeAdapters.size() - 1);
			}
		}
		return new EgDbAdapterUI();
	}

	public static void releaseObject(EgDbAdapterUI adapter) {
		if (adapter != null) {
			synchronized (freeAdapters) {
				// A second release of the same adapter is ignored, so one adapter never sits twice
				// in the free list.
				if (!freeAdapters.contains(adapter)) {
					freeAdapters.add(adapter);
				}
			}
		}
	}
}
