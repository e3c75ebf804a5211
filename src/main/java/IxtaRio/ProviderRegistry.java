package IxtaRio;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The server's providers by name: the databases, users, variables, status and process list that the server reports. */
final class ProviderRegistry {
    /**
     * Registration order is kept, and createSchema lists tables in that order. Registering a name
     * again replaces its provider.
     */
    private final Map<String, Object> providers = new LinkedHashMap<String, Object>();

    public synchronized void register(String name, Object provider) { providers.put(name, provider); }

    /**
     * The key is the simple class name, so get(Type.class) finds it. Two classes with the same
     * simple name collide.
     */
    public void register(Object provider) { register(provider.getClass().getSimpleName(), provider); }

    @SuppressWarnings("unchecked")
    synchronized <T> T get(Class<T> type) { return (T) providers.get(type.getSimpleName()); }

    /** The schema of the server's own database: a table for each provider but the base. */
    public synchronized Object createSchema(Database database) throws Exception {
        List<String> tables = new ArrayList<String>();
        for (String name : providers.keySet())
            if (!name.equals("ProviderBase")) tables.add(name.replace("Provider", "").toUpperCase());
        return tables;
    }

    /**
     * This throws NullPointerException when no UserProvider is registered.
     */
    public ProviderLookup lookup(String user) { return get(UserProvider.class).lookup(user); }

    public Database find(String database) { return get(ProviderBase.class).find(database); }
}
