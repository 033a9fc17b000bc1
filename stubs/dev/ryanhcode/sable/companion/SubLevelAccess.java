// Stand-in for Sable's companion API: a level that is a sub-level, with its id.
package dev.ryanhcode.sable.companion;

import java.util.UUID;

public interface SubLevelAccess {
    UUID getUniqueId();
}
