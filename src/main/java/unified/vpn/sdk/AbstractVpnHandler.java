/*
 * Abstract base type implementing RuleMatcher that declares no members of its own.
 */
package unified.vpn.sdk;

public abstract class AbstractVpnHandler implements RuleMatcher {

}
