/*
 * Holds an agent flag and the agent's phone; it has getters only, with no setters or constructor.
 */
package cn.valririo.www.mo;

import java.io.Serializable;

public class BelongerResponseModel implements Serializable {
    private boolean isAgentUser;
    private String agentTel;

    public boolean isAgentUser() {
        return isAgentUser;
    }

    public String getAgentTel() {
        return agentTel;
    }
}
