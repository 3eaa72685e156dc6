package unified.vpn.sdk;

import androidx.annotation.NonNull;

public class NamedLabel {

    @z.c_2("name")
    final String name;


    @z.c_2("label")
    final String label;

    /**
     * Both values are set once here and only read afterwards.
     */
    public NamedLabel(@NonNull String name, @NonNull String label) {
        this.name = name;
        this.label = label;
    }

    public @NonNull
    String getLabel() {
        return label;
    }

    public @NonNull
    String getName() {
        return  name;
    }

}
