package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * The slots' states by slot id.
 */
public class AdRegistry {
    private static final AdRegistry instance = new AdRegistry();
    final Map<String, SlotState> slots = new HashMap<>();

    public static AdRegistry getInstance() {
        return instance;
    }

    public SlotState findSlot(String slotId) {
        // Null for an id that has no slot.
        return slots.get(slotId);
    }
}
