/*
 * Builds one saved-state Bundle from any pending restored state plus the current state of every
 * handle in the lazily built holder. performRestore runs at most once until the next save: it
 * merges the registry's entry for the SavedStateHandlesProvider key over what is already held, so
 * registry values win on clashes, and forces the holder to be built. saveState writes each
 * handle's state under its own key over those restored entries, then clears the restored flag.
 */
package unnamed;

import android.os.Bundle;

import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * Saves and restores the state of all saved state handles under a single registry key.
 */
public final class SavedStateHandlesRegistry implements StateProvider {
    public boolean restored;
    public Bundle restoredState;
    public final StateRegistry registry;
    public final LazyValue handlesHolder;

    public SavedStateHandlesRegistry(StateRegistry savedStateRegistry, androidx.fragment.app.i owner) {
        registry = savedStateRegistry;
        HandlesHolderInitializer initializer = new HandlesHolderInitializer(owner);
        handlesHolder = new LazyValue(initializer);
    }

    @Override
    public final Bundle saveState() {
        Bundle bundle = new Bundle();
        Bundle restoredState = this.restoredState;
        if (restoredState != null) {
            bundle.putAll(restoredState);
        }
        for (Map.Entry entry : (Set<Map.Entry>) ((SavedStateHandlesHolder) handlesHolder.getValue()).handles.entrySet()) {
            String key = (String) entry.getKey();
            Bundle handleState = ((StateHandle) entry.getValue()).stateProvider.saveState();
            // A handle that returns Bundle.EMPTY itself is skipped, so a restored entry under the
            // same key survives.
            if (!Objects.equals(handleState, Bundle.EMPTY)) {
                bundle.putBundle(key, handleState);
            }
        }
        restored = false;
        return bundle;
    }

    public final void performRestore() {
        if (!restored) {
            Bundle bundle = registry.takeRestoredState("androidx.lifecycle.internal.SavedStateHandlesProvider");
            Bundle restoredState = new Bundle();
            if (this.restoredState != null) {
                restoredState.putAll(this.restoredState);
            }
            if (bundle != null) {
                restoredState.putAll(bundle);
            }
            this.restoredState = restoredState;
            restored = true;
            handlesHolder.getValue(); // force holder initialization
        }
    }
}
