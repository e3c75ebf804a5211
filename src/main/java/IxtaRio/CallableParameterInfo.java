package IxtaRio;

import java.util.List;

/** The parameters of a procedure call and the values bound to them. */
public class CallableParameterInfo {
    public final List<ParameterDefinition> parameters;
    public final ParameterContext context;

    public CallableParameterInfo(List<ParameterDefinition> parameters, ParameterContext context) {
        // The list and context are kept as given, not copied.
        this.parameters = parameters;
        this.context = context;
    }
}
