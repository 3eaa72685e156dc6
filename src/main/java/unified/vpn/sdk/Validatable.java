/*
 * Declares a validity check that reports true or false and may throw TrackerException.
 */
package unified.vpn.sdk;

public interface Validatable {
    boolean validate() throws TrackerException;
}
