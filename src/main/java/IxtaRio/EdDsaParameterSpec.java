/*
 * Algorithm parameter spec that carries one EdDSA algorithm code, which the constructor checks
 * before storing. getAlgorithm returns the stored code unchanged.
 */
package IxtaRio;

import java.io.Serializable;
import java.security.spec.AlgorithmParameterSpec;

class EdDsaParameterSpec implements Serializable, AlgorithmParameterSpec {

    /**
     * Set only by the constructor, after the range check.
     */
    private int algorithm;

    public EdDsaParameterSpec(int algorithm) throws DriverException {
        // Only the algorithm codes 3 to 6 are accepted; any other value throws DriverException
        // 280.
        if (algorithm == 3 || algorithm == 4 || algorithm == 5 || algorithm == 6) {
            this.algorithm = algorithm;
        } else {
            throw new DriverException(280, "Invalid EdDSA algorithm.");
        }
    }

    public int getAlgorithm() {
        return algorithm;
    }
}
