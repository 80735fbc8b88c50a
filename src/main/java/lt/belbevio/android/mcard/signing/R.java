package lt.belbevio.android.mcard.signing;

public final class R {
  private R() {}

  public static final class color {
    private color() {}

    public static final int ic_launcher_background = 0x7f050040;
  }

  public static final class drawable {
    private drawable() {}

    public static final int atk2021aversas = 0x7f07004f;

    public static final int badge = 0x7f070050;

    public static final int badge_full = 0x7f070051;

    public static final int check = 0x7f07005a;

    public static final int contactless = 0x7f070070;

    public static final int download = 0x7f070071;

    public static final int ic_launcher_background = 0x7f07007a;

    public static final int ic_launcher_foreground = 0x7f07007b;

    public static final int password = 0x7f07008a;

    public static final int qr_code = 0x7f07008b;

    public static final int qr_code_scanner = 0x7f07008c;

    public static final int save = 0x7f07008d;

    public static final int scan_delete = 0x7f07008e;

    public static final int smarthpone_nfc = 0x7f07008f;

    public static final int smarthpone_save = 0x7f070090;

    public static final int smartphone = 0x7f070091;

    public static final int smartphone_check = 0x7f070092;

    public static final int smartphone_download = 0x7f070093;

    public static final int smartphone_password = 0x7f070094;

    public static final int smartphone_qr = 0x7f070095;

    public static final int smartphone_straight = 0x7f070096;

    public static final int smartphone_upload = 0x7f070097;

    public static final int upload = 0x7f07009b;
  }

  public static final class mipmap {
    private mipmap() {}

    public static final int ic_launcher = 0x7f0c0000;

    public static final int ic_launcher_round = 0x7f0c0001;
  }

  public static final class raw {
    private raw() {}

    public static final int aboutlibraries = 0x7f0d0000;
  }

  public static final class string {
    private string() {}

    public static final int add_card = 0x7f0e001b;

    public static final int add_card_instruction = 0x7f0e001c;

    public static final int advanced_electronic_signature = 0x7f0e001d;

    public static final int allow = 0x7f0e001e;

    public static final int allow_camera_access = 0x7f0e001f;

    public static final int app_info = 0x7f0e0021;

    public static final int app_name = 0x7f0e0022;

    public static final int application_icon = 0x7f0e0023;

    public static final int camera_access = 0x7f0e002c;

    public static final int camera_permision_denied = 0x7f0e002d;

    public static final int can = 0x7f0e002e;

    public static final int can_explanation = 0x7f0e002f;

    public static final int cancel = 0x7f0e0030;

    public static final int card_actions = 0x7f0e0031;

    public static final int card_lost = 0x7f0e0032;

    public static final int card_not_registered = 0x7f0e0033;

    public static final int card_not_registered_text = 0x7f0e0034;

    public static final int certificate_expiry = 0x7f0e0035;

    public static final int close = 0x7f0e0036;

    public static final int com_google_firebase_crashlytics_mapping_file_id = 0x7f0e0039;

    public static final int confirm = 0x7f0e004c;

    public static final int confirm_cancel_registration = 0x7f0e004d;

    public static final int confirm_cancel_registration_question = 0x7f0e004e;

    public static final int confirm_code = 0x7f0e004f;

    public static final int confirm_details = 0x7f0e0050;

    public static final int confirm_exit = 0x7f0e0051;

    public static final int confirm_exit_question = 0x7f0e0052;

    public static final int default_web_client_id = 0x7f0e0055;

    public static final int delete = 0x7f0e0056;

    public static final int delete_card = 0x7f0e0057;

    public static final int deny = 0x7f0e0058;

    public static final int donwloading_details_instruction = 0x7f0e0059;

    public static final int downloading_detaiks = 0x7f0e005a;

    public static final int empty_can = 0x7f0e005c;

    public static final int empty_pin = 0x7f0e005d;

    public static final int enable = 0x7f0e005e;

    public static final int enable_nfc = 0x7f0e005f;

    public static final int english = 0x7f0e0060;

    public static final int enter_pin = 0x7f0e0061;

    public static final int error_icon = 0x7f0e0062;

    public static final int exit = 0x7f0e0063;

    public static final int filled_can = 0x7f0e0064;

    public static final int first_name = 0x7f0e0065;

    public static final int gcm_defaultSenderId = 0x7f0e0066;

    public static final int google_api_key = 0x7f0e0067;

    public static final int google_app_id = 0x7f0e0068;

    public static final int google_crash_reporting_api_key = 0x7f0e0069;

    public static final int google_storage_bucket = 0x7f0e006a;

    public static final int help = 0x7f0e006b;

    public static final int home = 0x7f0e006c;

    public static final int incorrect_can = 0x7f0e006e;

    public static final int incorrect_can_text = 0x7f0e006f;

    public static final int instruction_icon = 0x7f0e0071;

    public static final int language = 0x7f0e0072;

    public static final int last_name = 0x7f0e0073;

    public static final int licenses = 0x7f0e0074;

    public static final int lithuanian = 0x7f0e0075;

    public static final int nfc_access_request = 0x7f0e00b1;

    public static final int nfc_instruction = 0x7f0e00b2;

    public static final int nfc_not_found = 0x7f0e00b3;

    public static final int nfc_not_found_message = 0x7f0e00b4;

    public static final int no_certificate = 0x7f0e00b5;

    public static final int no_certificate_instruction = 0x7f0e00b6;

    public static final int no_internet = 0x7f0e00b7;

    public static final int no_internet_text = 0x7f0e00b8;

    public static final int ok = 0x7f0e00ba;

    public static final int pin_blocked = 0x7f0e00bb;

    public static final int pin_blocked_text = 0x7f0e00bc;

    public static final int pin_explanation = 0x7f0e00bd;

    public static final int pin_symbol = 0x7f0e00be;

    public static final int pin_unblock_message = 0x7f0e00bf;

    public static final int pin_unblock_title = 0x7f0e00c0;

    public static final int pin_unblocked_successfully = 0x7f0e00c1;

    public static final int project_id = 0x7f0e00c2;

    public static final int puk_blocked = 0x7f0e00c3;

    public static final int puk_blocked_text = 0x7f0e00c4;

    public static final int puk_explanation = 0x7f0e00c5;

    public static final int qr_scan = 0x7f0e00c6;

    public static final int qr_scan_instruction = 0x7f0e00c7;

    public static final int qr_scan_step = 0x7f0e00c8;

    public static final int qualified_electronic_signature = 0x7f0e00c9;

    public static final int registering_card = 0x7f0e00cc;

    public static final int registering_card_instruction = 0x7f0e00cd;

    public static final int resume = 0x7f0e00ce;

    public static final int retry = 0x7f0e00cf;

    public static final int root_message = 0x7f0e00d0;

    public static final int root_title = 0x7f0e00d1;

    public static final int serial_number = 0x7f0e00d4;

    public static final int session_already_started = 0x7f0e00d5;

    public static final int session_already_started_message = 0x7f0e00d6;

    public static final int session_expired = 0x7f0e00d7;

    public static final int session_expired_text = 0x7f0e00d8;

    public static final int session_not_found = 0x7f0e00d9;

    public static final int session_not_found_text = 0x7f0e00da;

    public static final int settings = 0x7f0e00db;

    public static final int to_next = 0x7f0e00e5;

    public static final int touch_card = 0x7f0e00e6;

    public static final int unblock_pin = 0x7f0e00e7;

    public static final int undo = 0x7f0e00e8;

    public static final int unexpected_error = 0x7f0e00e9;

    public static final int unknown_exception = 0x7f0e00ea;

    public static final int unsupported_card = 0x7f0e00eb;

    public static final int unsupported_card_message = 0x7f0e00ec;

    public static final int unsupported_qr = 0x7f0e00ed;

    public static final int unsupported_qr_message = 0x7f0e00ee;

    public static final int uploading_certificate_details = 0x7f0e00ef;

    public static final int uploading_details = 0x7f0e00f0;

    public static final int uploading_signature_details = 0x7f0e00f1;

    public static final int version = 0x7f0e00f2;

    public static final int wrong_pin = 0x7f0e00f3;

    public static final int wrong_pin_tries_left = 0x7f0e00f4;
  }

  public static final class style {
    private style() {}

    public static final int Theme_Mcard = 0x7f0f0116;

    public static final int Theme_Mcard_Splash = 0x7f0f0117;
  }

  public static final class xml {
    private xml() {}

    public static final int backup_rules = 0x7f110000;

    public static final int data_extraction_rules = 0x7f110001;

    public static final int locales_config = 0x7f110002;
  }
}
