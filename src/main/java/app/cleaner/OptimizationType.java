package app.cleaner;

import app.analytics.TerraSdk;

public enum OptimizationType {

    /**
     * Labels differ from constant names and go into event names, e.g. CLEAN sends "action_junk"
     * and "rslt_action_junk".
     */
    CPU("cpu", 70001),
    MEMORY("memory", 70002),
    CLEAN("junk", 70003),
    BATTERY("energy", 70004),
    FASTCLEAN("fastclean", 70005),
    DA("da", 70006),
    HACK("securityLeaks", 70007),
    WIFI("wifi", 70008),
    DROID("droid", 70009);

    final String label;
    final int code;

    OptimizationType(String label, int code) {
        this.label = label;
        this.code = code;
    }

    private void sendEvent(String eventName) {
        TerraSdk.getInstance().getEventSender().sendEvent(eventName);
    }

    public void reportAction() {
        sendEvent(String.format("action_%s", OptimizationType.this.label));
    }

    public void reportResult() {
        sendEvent(String.format("rslt_action_%s", OptimizationType.this.label));
    }

    public int getCode() {
        return code;
    }

    public String getLabel() {
        return label;
    }
}
