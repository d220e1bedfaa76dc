// Stand-in for the Bukkit API, not the real one: only what H2OBan and HydroLib call (see README).
package org.bukkit;

import java.util.Date;

public interface BanList {

    enum Type { NAME, IP }

    void addBan(String target, String reason, Date expires, String source);

    void pardon(String target);
}
