/*
 * Maps each CallType ordinal to a small case number, INCOMING to 1 and OUTGOING to 2, with every
 * other constant left at the array default of 0. Three identical tables hold this mapping, and all
 * of them are filled once in the static initializer, so a lookup returns 0 for any constant not
 * listed.
 */
package app.calltype;

import com.lordedex.poconos.interfaces.models.CallType;

public final class CallTypeSwitchMap {
    public static final int[] $SwitchMap$com$lordedex$poconos$interfaces$models$CallType = new int[CallType.values().length];
    public static final int[] $SwitchMap$com$lordedex$poconos$interfaces$models$CallType$;
    public static final int[] $SwitchMap$com$lordedex$poconos$interfaces$models$CallType$$;

    static {
        $SwitchMap$com$lordedex$poconos$interfaces$models$CallType[CallType.INCOMING.ordinal()] = 1;
        $SwitchMap$com$lordedex$poconos$interfaces$models$CallType[CallType.OUTGOING.ordinal()] = 2;
        // Sizing by values().length keeps every ordinal a valid index.
        $SwitchMap$com$lordedex$poconos$interfaces$models$CallType$ = new int[CallType.values().length];
        $SwitchMap$com$lordedex$poconos$interfaces$models$CallType$[CallType.INCOMING.ordinal()] = 1;
        $SwitchMap$com$lordedex$poconos$interfaces$models$CallType$[CallType.OUTGOING.ordinal()] = 2;
        $SwitchMap$com$lordedex$poconos$interfaces$models$CallType$$ = new int[CallType.values().length];
        $SwitchMap$com$lordedex$poconos$interfaces$models$CallType$$[CallType.INCOMING.ordinal()] = 1;
        $SwitchMap$com$lordedex$poconos$interfaces$models$CallType$$[CallType.OUTGOING.ordinal()] = 2;
    }
}
