/*
 * Declares a conduit's operations: opening with sync properties, configuring, and naming.
 */
package palm.conduit;

public interface Conduit
{
   public void open(SyncProperties props);
   public int  configure(ConfigureConduitInfo info);
   public String name();
}
