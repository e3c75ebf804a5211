package IxtaRio;

import java.util.List;

/** The values bound so far: a parameter of unknown type takes the type of its value. */
public class ParameterContext {
    /**
     * Index i holds parameter i + 1. The list passed in is kept, so binds made on it later show
     * here.
     */
    public final List<Object> values;

    public ParameterContext(List<Object> values) { this.values = values; }
}
