package unified.vpn.sdk;

/**
 * The subscriber record that the backend may send inside a user; User only carries it.
 */
public class Subscriber {
}
