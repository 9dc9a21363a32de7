/*
 * Holds one enabled value, fixed at construction, with a getter.
 */
package app.flag;

public class Flag {
    private boolean enabled;

    public Flag(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean getEnabled() {
        return enabled;
    }
}
