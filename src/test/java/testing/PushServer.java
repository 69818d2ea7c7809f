package testing;

import java.io.IOException;
import java.util.List;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.rules.ExternalResource;

import app.vallador.SettingsStore;
import cn.valririo.www.util.DeviceUtil;
import stubs.push.PushServerStub;

/**
 * The push server of a test (a rule): a till whose push-server setting (socketHost/socketPort) points at a push server
 * stand-in started before the test and stopped after it.
 */
public final class PushServer extends ExternalResource {

    private PushServerStub push;

    @Override
    protected void before() throws IOException {
        DeviceUtil.setEnabled("posMode", true);
        push = PushServerStub.start(0);
        SettingsStore.setSocketHost("127.0.0.1");
        SettingsStore.setSocketPort(push.getPort());
    }

    @Override
    protected void after() {
        try {
            push.stop();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The lines the server received so far. */
    public List<String> received() {
        return push.received();
    }

    /** Pushes a message to the till. */
    public void push(String messageJson) throws IOException {
        push.push(messageJson);
    }

    /** Sends the till an event of the given name. */
    public void event(String name) throws IOException {
        push.event(name);
    }

    /** The last line of the given type the server received, or null. */
    public JsonObject sent(String type) {
        JsonObject found = null;
        for (String line : push.received()) {
            JsonObject json = JsonParser.parseString(line).getAsJsonObject();
            if (type.equals(json.get("type").getAsString())) {
                found = json;
            }
        }
        return found;
    }
}
