/*
 * Decides whether a list of action strings together with a list of JSON events satisfies a rule.
 */
package unified.vpn.sdk;

import java.util.List;

public interface RuleMatcher {
    boolean matches(List<String> actions, List<JsonEvent> events);
}
