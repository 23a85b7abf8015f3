package ralvovo.gatikgreenergy.automation;

/**
 * Values shared by the screens, the hub link and the stores.
 */
public class Constants
{
  // cipher of the login, lookup and IR code servers
  public static final String CIPHER_TRANSFORMATION = "AES/CBC/PKCS5Padding";
  public static final byte[] CIPHER_IV = { 54, 121, -43, -98, -49, 29, -21, -88, 81, 38, -105, -27, 85, -65, 40, 27 };
  public static byte[] cipherKey = { -66, -105, 82, -37, -93, 49, 63, 77, 62, -79, -93, -126, -109, 127, -32, -12 };
  public static final byte[] CIPHER_KEY = { 91, -14, 7, 66, -120, 33, 18, -57, 102, -3, 44, 71, -90, 13, 120, -38 };
  public static final byte[] CATEGORY_KEY = { 12, 87, -33, 101, -76, 9, 55, -120, 64, 3, -18, 99, 27, -61, 80, 42 };
  public static final byte[] BRAND_KEY = CATEGORY_KEY;
  public static final byte[] MODEL_KEY = CATEGORY_KEY;
  public static final byte[] KEY_LIST_KEY = CATEGORY_KEY;
  public static final String APP_ID = "GA";

  // key pair of every IrCodec: the key of the IR data and its algorithm
  public static byte[] irCodecKey = { 23, -5, 77, 110, -41, 2, 68, -99, 15, 120, -66, 31, 8, -87, 53, 90 };
  public static String irCodecAlgorithm = "AES";
  public static byte[] requestKey;
  public static byte[] secondKey;

  // session set up by the login
  public static String activeSession;
  public static String deviceId;
  public static String accountId;
  public static String accountPassword;
  public static String adminPassword;
  public static boolean passwordConfirmed;

  // hub link: appMac is the hub's id, lanAddress its LAN address, peerAddress the address in use
  public static String appMac;
  public static String appMacKey;
  public static String lanAddress;
  public static String peerAddress;
  public static String host;
  public static String ipAddress;
  public static boolean firstConnect;
  public static int currentMode;
  public static int newMode;
  public static String wifiSsid;
  public static String lastSsid;

  // backup server on the LAN
  public static String backupHost;

  // per device slot 0-12 of the open room: [4] id, [5] state, [6] level, [8] settings
  public static String deviceStates[][] = new String[13][9];

  // IR remote being added or used
  public static String clickedRoom;
  public static int selectedDeviceType;
  public static String deviceAddress;
  public static int categoryId;
  public static String categoryName;
  public static String brandName;
  public static int brandId;

  // key of the enciphered backup files (BackupFiles, slot 1)
  public static final String BACKUP_KEY = "Hb7qLm2xVt9RwK4s";
} // class Constants
