package unified.vpn.sdk;

/**
 * Final class with only a public no-argument constructor and no state.
 */
public final class Placeholder
{
    public Placeholder() {
    }

}
