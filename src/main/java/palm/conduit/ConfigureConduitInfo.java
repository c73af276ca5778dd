package palm.conduit;

/**
 * Class to store information about the conduit configuration.
 */
public class ConfigureConduitInfo
{
  public int version;
  public int size;
  public int creatorId;
  public int userId;
  public String user;
  public String pathName;
  public int syncPermanent;
  public int syncTemporary;
  public int syncNew;
  public int syncPref;
}
