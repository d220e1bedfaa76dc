// Stand-in for a player on the stand-in server (see StandInServer): what the plug-in asks of a player, no more.
package standin;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;

final class StandInPlayer implements Player {

    private final StandInServer server;
    private final String name;
    private final UUID id;
    private final InetSocketAddress address;
    private final boolean op;
    Inventory open;

    // address is a typed IPv4 literal: it is kept as the host name too, so no look-up is ever made
    StandInPlayer(StandInServer server, String name, String address, boolean op) {
        this.server = server;
        this.name = name;
        this.id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        this.op = op;
        byte[] bytes = new byte[4];
        String[] parts = address.split("\\.");
        for (int i = 0; i < 4; i++) {
            bytes[i] = (byte) Integer.parseInt(parts[i]);
        }
        try {
            // The port is always 25565, where Bukkit gives the client's own port.
            this.address = new InetSocketAddress(InetAddress.getByAddress(address, bytes), 25565);
        } catch (UnknownHostException e) {
            throw new IllegalArgumentException(e);
        }
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public UUID getUniqueId() {
        return id;
    }

    @Override
    public String getDisplayName() {
        return name;
    }

    // a player who has left gets nothing
    @Override
    public void sendMessage(String message) {
        if (server.isOnline(this)) {
            server.print(name, message);
        }
    }

    // an op holds every permission, any other player none
    @Override
    public boolean hasPermission(String permission) {
        return op;
    }

    @Override
    public void kickPlayer(String message) {
        server.leave(this, message);
    }

    @Override
    public InetSocketAddress getAddress() {
        return address;
    }

    @Override
    public void openInventory(Inventory inventory) {
        closeInventory();
        open = inventory;
        server.print(name, inventory.toString());
    }

    @Override
    public void closeInventory() {
        if (open != null) {
            open = null;
            server.callEvent(new InventoryCloseEvent(this));
        }
    }
}
