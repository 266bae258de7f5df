/*
 * Stand-in for the proxy's sign-in service: records each session join that it is asked for and
 * makes no network call.
 */
package net.draberia.viaproxy.proxy.external_interface;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.draberia.viaproxy.proxy.session.ProxyConnection;

public final class ExternalInterface {

    private static final List<Join> JOINS = new CopyOnWriteArrayList<>();

    public static void joinServer(final String serverIdHash, final ProxyConnection proxyConnection) {
        JOINS.add(new Join(serverIdHash, proxyConnection));
    }

    public static List<Join> joins() {
        return JOINS;
    }

    public record Join(String serverIdHash, ProxyConnection proxyConnection) {
    }
}
