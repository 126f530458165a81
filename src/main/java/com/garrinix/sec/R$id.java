/*
 * Holds a flat table of int identifiers with one public static final field per name, and no
 * methods or mutable state. The values form one unbroken run from 0x7f090000 to 0x7f0902ab, so the
 * 684 fields use every entry number from 0 to 683 exactly once, and no two fields share a value.
 * Fields are listed in character-code order of their names, and each value is the one before plus
 * one, so a field's place in the list and its value rise together. Each field is a compile-time
 * constant, so Java copies its number into any code that reads it when that code is compiled; a
 * changed value here reaches such code only once it is recompiled too.
 */
package com.garrinix.sec;

/** Application-wide resource ID values. */
public final class R$id {
  /**
   * Values follow the Android resource-ID layout 0xPPTTEEEE: 0x7f in the top byte, 0x09 in the
   * type byte, and the entry number in the low 16 bits. ALT holds entry 0, which is 0x7f090000, or
   * 2131296256 in decimal. The top byte is below 0x80, so every value in the table is a positive
   * int, and none is 0 or negative.
   */
  public static final int ALT = 0x7f090000;
  /**
   * Names are compared by character code, not by dictionary order that ignores case. Capitals 'A'
   * to 'Z' (0x41 to 0x5a) sort below 'a' to 'z' (0x61 to 0x7a), so every name starting with a
   * capital comes first. That is why these upper-case names take entries 0 through 8 before any
   * lower-case name.
   */
  public static final int CTRL = 0x7f090001;
  public static final int FUNCTION = 0x7f090002;
  public static final int META = 0x7f090003;
  public static final int SHIFT = 0x7f090004;
  /**
   * SPCLogin (entry 5) comes before SPCParent (entry 6) because the names match through "SPC" and
   * then 'L' (0x4c) sorts below 'P' (0x50).
   */
  public static final int SPCLogin = 0x7f090005;
  public static final int SPCParent = 0x7f090006;
  /**
   * SYM takes entry 7 and SamlViewParent entry 8. The comparison is settled at the second
   * character, where 'Y' (0x59) is below 'a' (0x61). A case-blind order would put "Saml" before
   * "SYM", so inserting a name by that rule would place it wrongly here.
   */
  public static final int SYM = 0x7f090007;
  public static final int SamlViewParent = 0x7f090008;
  /**
   * accessibility_action_clickable_span is the first lower-case name, entry 9 (0x7f090009, decimal
   * 2131296265). It sorts ahead of the accessibility_custom_action names because, after the shared
   * "accessibility_", 'a' sorts below 'c'.
   */
  public static final int accessibility_action_clickable_span = 0x7f090009;
  /**
   * The numeric suffixes are compared as text, not as numbers, so "_10" through "_19" fall between
   * "_1" and "_2". As a worked case, "_1" is 0x7f09000b (entry 11), "_10" is 0x7f09000c (entry
   * 12), and "_2" comes only at 0x7f090016 (entry 22). Code that assumes the values rise with the
   * suffix would pick the wrong field.
   */
  public static final int accessibility_custom_action_0 = 0x7f09000a;
  public static final int accessibility_custom_action_1 = 0x7f09000b;
  public static final int accessibility_custom_action_10 = 0x7f09000c;
  public static final int accessibility_custom_action_11 = 0x7f09000d;
  public static final int accessibility_custom_action_12 = 0x7f09000e;
  public static final int accessibility_custom_action_13 = 0x7f09000f;
  public static final int accessibility_custom_action_14 = 0x7f090010;
  public static final int accessibility_custom_action_15 = 0x7f090011;
  public static final int accessibility_custom_action_16 = 0x7f090012;
  public static final int accessibility_custom_action_17 = 0x7f090013;
  public static final int accessibility_custom_action_18 = 0x7f090014;
  public static final int accessibility_custom_action_19 = 0x7f090015;
  /**
   * Entry 22 goes to "_2" because eleven names come before it from entry 11: "_1" itself and the
   * ten names "_10" to "_19". The same pattern then repeats, with "_20" through "_29" at entries
   * 23 to 32.
   */
  public static final int accessibility_custom_action_2 = 0x7f090016;
  public static final int accessibility_custom_action_20 = 0x7f090017;
  public static final int accessibility_custom_action_21 = 0x7f090018;
  public static final int accessibility_custom_action_22 = 0x7f090019;
  public static final int accessibility_custom_action_23 = 0x7f09001a;
  public static final int accessibility_custom_action_24 = 0x7f09001b;
  public static final int accessibility_custom_action_25 = 0x7f09001c;
  public static final int accessibility_custom_action_26 = 0x7f09001d;
  public static final int accessibility_custom_action_27 = 0x7f09001e;
  public static final int accessibility_custom_action_28 = 0x7f09001f;
  public static final int accessibility_custom_action_29 = 0x7f090020;
  /**
   * "_3" is entry 33 (0x21). Only "_30" and "_31" follow it before "_4", because no suffix here
   * goes above 31, so the "_3" group has three fields where "_1" and "_2" each have eleven.
   */
  public static final int accessibility_custom_action_3 = 0x7f090021;
  public static final int accessibility_custom_action_30 = 0x7f090022;
  public static final int accessibility_custom_action_31 = 0x7f090023;
  /**
   * "_4" through "_9" take 0x24 to 0x29 (entries 36 to 41) in plain order, since none of them has
   * a two-digit sibling. Together the 32 accessibility_custom_action fields fill the unbroken
   * block 0x7f09000a to 0x7f090029, entries 10 to 41, which is 41 − 10 + 1 = 32 values.
   */
  public static final int accessibility_custom_action_4 = 0x7f090024;
  public static final int accessibility_custom_action_5 = 0x7f090025;
  public static final int accessibility_custom_action_6 = 0x7f090026;
  public static final int accessibility_custom_action_7 = 0x7f090027;
  public static final int accessibility_custom_action_8 = 0x7f090028;
  public static final int accessibility_custom_action_9 = 0x7f090029;
  /**
   * action_bar (entry 42, 0x2a) comes before action_bar_activity_content (entry 43) because a name
   * that is a prefix of a longer one always sorts first. Every extended name in this block then
   * follows in the order of its next character.
   */
  public static final int action_bar = 0x7f09002a;
  public static final int action_bar_activity_content = 0x7f09002b;
  public static final int action_bar_container = 0x7f09002c;
  public static final int action_bar_root = 0x7f09002d;
  public static final int action_bar_spinner = 0x7f09002e;
  public static final int action_bar_subtitle = 0x7f09002f;
  public static final int action_bar_title = 0x7f090030;
  public static final int action_container = 0x7f090031;
  public static final int action_context_bar = 0x7f090032;
  public static final int action_divider = 0x7f090033;
  public static final int action_image = 0x7f090034;
  public static final int action_menu_divider = 0x7f090035;
  public static final int action_menu_presenter = 0x7f090036;
  public static final int action_mode_bar = 0x7f090037;
  public static final int action_mode_bar_stub = 0x7f090038;
  public static final int action_mode_close_button = 0x7f090039;
  public static final int action_text = 0x7f09003a;
  /**
   * actions (entry 59) follows action_text (entry 58) because at the seventh character '_' (0x5f)
   * sorts below 's' (0x73). The underscore sits above all capitals and below all lower-case
   * letters, which settles several orderings further down.
   */
  public static final int actions = 0x7f09003b;
  public static final int activity_chooser_view_content = 0x7f09003c;
  /**
   * add is entry 61 (0x3d) and comes before addOverallCmnt and addToPlanAdd because it is their
   * shared prefix. addOverallCmnt comes before the addToPlan names because 'O' sorts below 'T'.
   */
  public static final int add = 0x7f09003d;
  public static final int addOverallCmnt = 0x7f09003e;
  public static final int addToPlanAdd = 0x7f09003f;
  public static final int addToPlanCancel = 0x7f090040;
  public static final int addToPlanDatePicker = 0x7f090041;
  public static final int addToPlanDatePickerLyt = 0x7f090042;
  public static final int addToPlanShowDueDate = 0x7f090043;
  public static final int alertTitle = 0x7f090044;
  public static final int allApplyCheckBox = 0x7f090045;
  public static final int allThatApply = 0x7f090046;
  /**
   * always (entry 71, 0x47) comes after allApplyCheckBox and allThatApply because, after "al", 'l'
   * sorts below 'w'. Within the "all" pair, 'A' sorts below 'T'.
   */
  public static final int always = 0x7f090047;
  public static final int analysisScreen = 0x7f090048;
  public static final int async = 0x7f090049;
  public static final int beginning = 0x7f09004a;
  public static final int blocking = 0x7f09004b;
  public static final int bottom = 0x7f09004c;
  /**
   * btnAssessmentExit is entry 77 (0x4d) and opens the long btn block. Its members are ordered by
   * the capital that follows "btn", then by the rest of the name character by character.
   */
  public static final int btnAssessmentExit = 0x7f09004d;
  public static final int btnAuthenticateProctor = 0x7f09004e;
  public static final int btnBookMark = 0x7f09004f;
  public static final int btnBookMarkLst = 0x7f090050;
  public static final int btnClose = 0x7f090051;
  public static final int btnCloseList = 0x7f090052;
  public static final int btnCloseNotification = 0x7f090053;
  public static final int btnCourseDetailContent = 0x7f090054;
  public static final int btnCourseDetailDescription = 0x7f090055;
  public static final int btnCourseDetailPrerequisites = 0x7f090056;
  public static final int btnCreditDone = 0x7f090057;
  public static final int btnEnrSortFilterSave = 0x7f090058;
  public static final int btnEnrollmentDetailContent = 0x7f090059;
  public static final int btnEnrollmentDetailDescription = 0x7f09005a;
  public static final int btnEnrollmentGridAllCourses = 0x7f09005b;
  public static final int btnEnrollmentGridAssigned = 0x7f09005c;
  public static final int btnEnrollmentGridNotCompleted = 0x7f09005d;
  public static final int btnEnrollmentGridSortBy = 0x7f09005e;
  public static final int btnEnrollmentListAllCourses = 0x7f09005f;
  public static final int btnEnrollmentListAssigned = 0x7f090060;
  public static final int btnEnrollmentListNotCompleted = 0x7f090061;
  public static final int btnEnrollmentListSortBy = 0x7f090062;
  public static final int btnEnrollmentListSortCancel = 0x7f090063;
  public static final int btnEnrollmentListSortSave = 0x7f090064;
  public static final int btnGetCustomer = 0x7f090065;
  public static final int btnHint = 0x7f090066;
  public static final int btnNavigateForward = 0x7f090067;
  /**
   * btnNavtigateBack (entry 104) follows btnNavigateForward (entry 103). After the shared
   * "btnNav", 'i' sorts below 't'. The order depends on the exact characters of each name, so a
   * renamed field would land in a different slot and shift the values between its old and new
   * places.
   */
  public static final int btnNavtigateBack = 0x7f090068;
  public static final int btnPhoneToc = 0x7f090069;
  public static final int btnPlayerDone = 0x7f09006a;
  public static final int btnProctorExit = 0x7f09006b;
  public static final int btnQuesList = 0x7f09006c;
  public static final int btnReviewExit = 0x7f09006d;
  public static final int btnSettingsDone = 0x7f09006e;
  public static final int btnSignIn = 0x7f09006f;
  public static final int btnTestFinish = 0x7f090070;
  public static final int btnTestNext = 0x7f090071;
  public static final int btnTestPrev = 0x7f090072;
  public static final int btnTestReview = 0x7f090073;
  public static final int btnTestStart = 0x7f090074;
  public static final int btnTestSubmit = 0x7f090075;
  public static final int btnTopBarDownloadSec = 0x7f090076;
  public static final int btnTopBarDownloadTab = 0x7f090077;
  public static final int btnTopBarInternetTab = 0x7f090078;
  public static final int btnTopBarListGrid = 0x7f090079;
  public static final int btnTopBarSettingsPhone = 0x7f09007a;
  public static final int btnTopBarSettingsTab = 0x7f09007b;
  public static final int btnTopBarSyncPhone = 0x7f09007c;
  public static final int btnTopBarSyncTab = 0x7f09007d;
  /**
   * btnchecklistDetailContent (entry 126, 0x7e) comes after every btn name with a capital fourth
   * letter, including btnTopBarSyncTab (entry 125), because 'c' (0x63) sorts above 'T' (0x54).
   */
  public static final int btnchecklistDetailContent = 0x7f09007e;
  public static final int btnchecklistDetailDescription = 0x7f09007f;
  public static final int buttonPanel = 0x7f090080;
  public static final int cancellationSummary = 0x7f090081;
  public static final int center_vertical = 0x7f090082;
  public static final int checkListItemHeader = 0x7f090083;
  /**
   * check_mark_filter (entry 132) sits ahead of checkbox (entry 133) because at the sixth
   * character '_' (0x5f) sorts below 'b' (0x62). checkbox then comes before checked because 'b'
   * sorts below 'e'.
   */
  public static final int check_mark_filter = 0x7f090084;
  public static final int checkbox = 0x7f090085;
  public static final int checked = 0x7f090086;
  public static final int checklistClearRating = 0x7f090087;
  public static final int checklistDescText = 0x7f090088;
  public static final int checklistDetailCourseName = 0x7f090089;
  public static final int checklistDetailTypeImage = 0x7f09008a;
  public static final int checklistDueDate = 0x7f09008b;
  public static final int checklistLearner = 0x7f09008c;
  public static final int checklistOvralCmnt = 0x7f09008d;
  public static final int checklistProgress = 0x7f09008e;
  public static final int checklistStatus = 0x7f09008f;
  public static final int chronometer = 0x7f090090;
  public static final int classDeliveryType = 0x7f090091;
  public static final int classDuration = 0x7f090092;
  public static final int classId = 0x7f090093;
  public static final int classLanguage = 0x7f090094;
  public static final int classPrice = 0x7f090095;
  public static final int classRegister = 0x7f090096;
  public static final int classRegistrationUnsupported = 0x7f090097;
  public static final int classSession = 0x7f090098;
  public static final int classTypeImage = 0x7f090099;
  public static final int classViewDetails = 0x7f09009a;
  public static final int collapseActionView = 0x7f09009b;
  public static final int completionStatus = 0x7f09009c;
  public static final int concludingMsg = 0x7f09009d;
  public static final int container = 0x7f09009e;
  public static final int content = 0x7f09009f;
  public static final int contentActions = 0x7f0900a0;
  public static final int contentComplatibleStatus = 0x7f0900a1;
  public static final int contentDeleteStatus = 0x7f0900a2;
  public static final int contentPanel = 0x7f0900a3;
  public static final int cost = 0x7f0900a4;
  public static final int courseDetailAddToPlan = 0x7f0900a5;
  public static final int courseDetailAssignedBy = 0x7f0900a6;
  public static final int courseDetailAssignedOn = 0x7f0900a7;
  public static final int courseDetailClassIdVersion = 0x7f0900a8;
  public static final int courseDetailCourseName = 0x7f0900a9;
  public static final int courseDetailDueDate = 0x7f0900aa;
  public static final int courseDetailParent = 0x7f0900ab;
  public static final int courseDetailStatus = 0x7f0900ac;
  /**
   * courseDetailStatus (entry 172) is a prefix of the next two names, so it comes first.
   * courseDetailStatusIconOnRight (entry 173) then precedes courseDetailStatusOnRight (entry 174)
   * because 'I' sorts below 'O'.
   */
  public static final int courseDetailStatusIconOnRight = 0x7f0900ad;
  public static final int courseDetailStatusOnRight = 0x7f0900ae;
  /**
   * courseName is entry 175 (0xaf). It follows all the courseDetail names because after "course"
   * 'D' sorts below 'N'.
   */
  public static final int courseName = 0x7f0900af;
  public static final int custom = 0x7f0900b0;
  public static final int customPanel = 0x7f0900b1;
  public static final int datelyt = 0x7f0900b2;
  public static final int decor_content_parent = 0x7f0900b3;
  public static final int default_activity_button = 0x7f0900b4;
  public static final int description = 0x7f0900b5;
  public static final int dialog_button = 0x7f0900b6;
  public static final int disableHome = 0x7f0900b7;
  public static final int downloadProgress = 0x7f0900b8;
  public static final int dropClassBtn = 0x7f0900b9;
  public static final int drop_class_amount = 0x7f0900ba;
  public static final int drop_class_cancelBtn = 0x7f0900bb;
  public static final int drop_class_className = 0x7f0900bc;
  public static final int drop_class_dropBtn = 0x7f0900bd;
  public static final int drop_class_policyString = 0x7f0900be;
  public static final int dueDateLabel = 0x7f0900bf;
  public static final int duration = 0x7f0900c0;
  /**
   * eSignatureWarning (entry 193) sorts between duration (entry 192) and editCmnt (entry 194). At
   * its second character, the capital 'S' (0x53) is below the 'd' (0x64) of "editCmnt", so it
   * comes ahead of every other name that starts with 'e'.
   */
  public static final int eSignatureWarning = 0x7f0900c1;
  public static final int editCmnt = 0x7f0900c2;
  public static final int edit_query = 0x7f0900c3;
  public static final int edtEsignPassword = 0x7f0900c4;
  public static final int edtEsignUserName = 0x7f0900c5;
  public static final int edtEsignatureReason = 0x7f0900c6;
  public static final int edtEssay = 0x7f0900c7;
  public static final int end = 0x7f0900c8;
  public static final int endDate = 0x7f0900c9;
  public static final int endDateLabel = 0x7f0900ca;
  public static final int enrollmentAttendAction = 0x7f0900cb;
  public static final int enrollmentContentAction = 0x7f0900cc;
  public static final int enrollmentContentDetails = 0x7f0900cd;
  public static final int enrollmentContentName = 0x7f0900ce;
  public static final int enrollmentContentRequired = 0x7f0900cf;
  public static final int enrollmentContentRoom = 0x7f0900d0;
  public static final int enrollmentContentSignedOff = 0x7f0900d1;
  public static final int enrollmentContentStatus = 0x7f0900d2;
  public static final int enrollmentContentStatusImage = 0x7f0900d3;
  public static final int enrollmentDetailBox = 0x7f0900d4;
  public static final int enrollmentDetailCourseName = 0x7f0900d5;
  public static final int enrollmentDetailCourseSecondName = 0x7f0900d6;
  public static final int enrollmentDetailDueDate = 0x7f0900d7;
  public static final int enrollmentDetailEndDate = 0x7f0900d8;
  public static final int enrollmentDetailFacility = 0x7f0900d9;
  public static final int enrollmentDetailInstructor = 0x7f0900da;
  public static final int enrollmentDetailLanguage = 0x7f0900db;
  public static final int enrollmentDetailLanguageWeb = 0x7f0900dc;
  public static final int enrollmentDetailLocation = 0x7f0900dd;
  public static final int enrollmentDetailNumReviews = 0x7f0900de;
  public static final int enrollmentDetailOfferingType = 0x7f0900df;
  public static final int enrollmentDetailOfferingTypeWeb = 0x7f0900e0;
  public static final int enrollmentDetailParent = 0x7f0900e1;
  public static final int enrollmentDetailRating = 0x7f0900e2;
  public static final int enrollmentDetailRatingParent = 0x7f0900e3;
  public static final int enrollmentDetailStartDate = 0x7f0900e4;
  public static final int enrollmentDetailStatus = 0x7f0900e5;
  public static final int enrollmentDetailType = 0x7f0900e6;
  public static final int enrollmentDetailTypeImage = 0x7f0900e7;
  /**
   * enrollmentDetialTabletInstructor (entry 232) follows enrollmentDetailTypeImage (entry 231)
   * rather than sitting among the other enrollmentDetail names. The names part at "Deta" versus
   * "Deti", and 'a' sorts below 'i'.
   */
  public static final int enrollmentDetialTabletInstructor = 0x7f0900e8;
  public static final int enrollmentDownloadAction = 0x7f0900e9;
  public static final int enrollmentEvalSourceName = 0x7f0900ea;
  public static final int enrollmentEvalSrc = 0x7f0900eb;
  public static final int enrollmentEvalSrcParent = 0x7f0900ec;
  public static final int enrollmentExportCalanderAction = 0x7f0900ed;
  public static final int enrollmentGetQrAction = 0x7f0900ee;
  public static final int enrollmentList = 0x7f0900ef;
  public static final int enrollmentNoResultFound = 0x7f0900f0;
  public static final int enrollmentPlaybackAction = 0x7f0900f1;
  public static final int enrollmentShowCompatibleCheckboxLL = 0x7f0900f2;
  public static final int enrollmentSwipeRefresh = 0x7f0900f3;
  public static final int enrollmentTemplateCourseName = 0x7f0900f4;
  /**
   * enrollmentTemplateCourseName (entry 244) and enrollmentTemplateCourseName2 (entry 245) are
   * adjacent, because the shorter name is a prefix of the longer and so sorts directly before it.
   */
  public static final int enrollmentTemplateCourseName2 = 0x7f0900f5;
  public static final int enrollmentTemplateDeliveryName = 0x7f0900f6;
  public static final int enrollmentTemplateDescription = 0x7f0900f7;
  public static final int enrollmentTemplateDueDate = 0x7f0900f8;
  public static final int enrollmentTemplateDuration = 0x7f0900f9;
  public static final int enrollmentTemplateEvalName2 = 0x7f0900fa;
  public static final int enrollmentTemplateGridLayout = 0x7f0900fb;
  public static final int enrollmentTemplateMandatory = 0x7f0900fc;
  public static final int enrollmentTemplateNumReviews = 0x7f0900fd;
  public static final int enrollmentTemplateRating = 0x7f0900fe;
  public static final int enrollmentTemplateRightArrow = 0x7f0900ff;
  /**
   * enrollmentTemplateStatusImage is entry 256, the first value whose entry part needs more than
   * one byte: 0x7f090100. The entry field is 16 bits wide, so it runs to 0xffff. This table uses
   * only up to 0x02ab, so the low bits never carry into the type byte.
   */
  public static final int enrollmentTemplateStatusImage = 0x7f090100;
  public static final int enrollmentTemplateStatusText = 0x7f090101;
  public static final int enrollmentTemplateTypeImage = 0x7f090102;
  public static final int esignatureMsg = 0x7f090103;
  public static final int evaluateChecklistAction = 0x7f090104;
  public static final int evaluateTaskAction = 0x7f090105;
  public static final int expand_activities_button = 0x7f090106;
  public static final int expanded_menu = 0x7f090107;
  public static final int facilityLabel = 0x7f090108;
  public static final int filterImage = 0x7f090109;
  public static final int filterSelectionImage = 0x7f09010a;
  public static final int forQr = 0x7f09010b;
  public static final int forever = 0x7f09010c;
  public static final int fragment_container_view_tag = 0x7f09010d;
  public static final int group_divider = 0x7f09010e;
  public static final int home = 0x7f09010f;
  public static final int homeAsUp = 0x7f090110;
  public static final int icon = 0x7f090111;
  public static final int icon_group = 0x7f090112;
  public static final int ifRoom = 0x7f090113;
  public static final int image = 0x7f090114;
  public static final int imgArrow = 0x7f090115;
  public static final int imgAssessmentMedia = 0x7f090116;
  public static final int imgBoxInstructor1 = 0x7f090117;
  public static final int imgBoxInstructor2 = 0x7f090118;
  public static final int imgBoxInstructor3 = 0x7f090119;
  public static final int imgBoxInstructor4 = 0x7f09011a;
  public static final int imgCorrect = 0x7f09011b;
  public static final int imgDownloadedArrow = 0x7f09011c;
  public static final int imgEnrollmentCompatDownArrow = 0x7f09011d;
  public static final int imgEnrollmentCompatDownArrowGrid = 0x7f09011e;
  public static final int imgEnrollmentCompatImage = 0x7f09011f;
  public static final int imgEnrollmentCompatImageGrid = 0x7f090120;
  public static final int imgEnrollmentGridDue = 0x7f090121;
  public static final int imgEnrollmentGridDuration = 0x7f090122;
  public static final int imgEnrollmentListSortAlpha = 0x7f090123;
  public static final int imgEnrollmentListSortDueDate = 0x7f090124;
  public static final int imgEnrollmentListSortStartDate = 0x7f090125;
  public static final int imgEnrollmentSortDownArrow = 0x7f090126;
  public static final int imgEnrollmentSortDownArrowGrid = 0x7f090127;
  public static final int imgEnrollmentSortImage = 0x7f090128;
  public static final int imgEnrollmentSortImageGrid = 0x7f090129;
  public static final int imgEnrollmentStatusDownArrow = 0x7f09012a;
  public static final int imgEnrollmentStatusDownArrowGrid = 0x7f09012b;
  public static final int imgEnrollmentStatusImage = 0x7f09012c;
  public static final int imgEnrollmentStatusImageGrid = 0x7f09012d;
  public static final int imgEnrollmentTypeDownArrow = 0x7f09012e;
  public static final int imgEnrollmentTypeDownArrowGrid = 0x7f09012f;
  public static final int imgEnrollmentTypeImage = 0x7f090130;
  public static final int imgEnrollmentTypeImageGrid = 0x7f090131;
  public static final int imgLoginLogo = 0x7f090132;
  public static final int imgMapIcon = 0x7f090133;
  public static final int imgNoConnection = 0x7f090134;
  public static final int imgSamlEsignLoginLogo = 0x7f090135;
  public static final int imgSamlLoginLogo = 0x7f090136;
  public static final int imgSecTopBarLogo = 0x7f090137;
  public static final int imgUnanswered = 0x7f090138;
  public static final int imgWrong = 0x7f090139;
  /**
   * imgqrCodeView (entry 314, 0x13a) comes after imgWrong (entry 313) because, after "img", the
   * lower-case 'q' sorts above every capital.
   */
  public static final int imgqrCodeView = 0x7f09013a;
  public static final int inProgress = 0x7f09013b;
  public static final int info = 0x7f09013c;
  public static final int instructorLabel = 0x7f09013d;
  public static final int italic = 0x7f09013e;
  public static final int itemPanelParent = 0x7f09013f;
  public static final int languageCellLabel = 0x7f090140;
  public static final int languageClickListener = 0x7f090141;
  public static final int languageLabel = 0x7f090142;
  public static final int launchTestAction = 0x7f090143;
  /**
   * line1 is entry 324 (0x144) and line3 is entry 325 (0x145). A value follows the field's place
   * in the list, not any digit in its name, so the two values are consecutive.
   */
  public static final int line1 = 0x7f090144;
  public static final int line3 = 0x7f090145;
  public static final int listMode = 0x7f090146;
  public static final int list_item = 0x7f090147;
  public static final int loadingHeader = 0x7f090148;
  public static final int loadingView = 0x7f090149;
  public static final int locationLabel = 0x7f09014a;
  public static final int loggedInAsTxt = 0x7f09014b;
  public static final int loginPageParent = 0x7f09014c;
  public static final int lstActivities = 0x7f09014d;
  public static final int lstActivitiesParent = 0x7f09014e;
  public static final int lstEnrollmentListFilters = 0x7f09014f;
  public static final int lstEnrollmentSelectorChoices = 0x7f090150;
  public static final int lstToc = 0x7f090151;
  /**
   * lytAddToPlan (entry 338) follows lstToc (entry 337) because, after 'l', 's' sorts below 'y'.
   * This starts the largest prefix group in the table, which runs up to lytclassSessionParent.
   */
  public static final int lytAddToPlan = 0x7f090152;
  public static final int lytAnalysisParent = 0x7f090153;
  public static final int lytAssessmentExit = 0x7f090154;
  public static final int lytAssessmentPlayer = 0x7f090155;
  public static final int lytAssessmentPlayerParent = 0x7f090156;
  public static final int lytBoxInstructor1 = 0x7f090157;
  public static final int lytBoxInstructor2 = 0x7f090158;
  public static final int lytBoxInstructor3 = 0x7f090159;
  public static final int lytBoxInstructor4 = 0x7f09015a;
  public static final int lytBtnQuesList = 0x7f09015b;
  public static final int lytCertCurrDetailParent = 0x7f09015c;
  public static final int lytChecklistDetailParent = 0x7f09015d;
  public static final int lytChoiceIcons = 0x7f09015e;
  public static final int lytChoiceMargin = 0x7f09015f;
  public static final int lytCloseList = 0x7f090160;
  public static final int lytContentPlayer = 0x7f090161;
  public static final int lytContentPlayerParent = 0x7f090162;
  public static final int lytCourseDetailDescription = 0x7f090163;
  public static final int lytCourseDetailOptions = 0x7f090164;
  public static final int lytCourseDetailPrerequisites = 0x7f090165;
  public static final int lytCourseDetailsContent = 0x7f090166;
  public static final int lytCreditListParent = 0x7f090167;
  public static final int lytCreditText = 0x7f090168;
  public static final int lytCreditsDetailsOuter = 0x7f090169;
  public static final int lytCreditsParent = 0x7f09016a;
  public static final int lytDownload = 0x7f09016b;
  public static final int lytDownloadDetails = 0x7f09016c;
  public static final int lytDownloadParent = 0x7f09016d;
  public static final int lytDownloadParentTab = 0x7f09016e;
  public static final int lytDownloadProgress = 0x7f09016f;
  public static final int lytDownloadTab = 0x7f090170;
  public static final int lytDownloadTopBarParent = 0x7f090171;
  public static final int lytDownloadsTab = 0x7f090172;
  public static final int lytDueDateLanguage = 0x7f090173;
  public static final int lytEnrollmentCellMain = 0x7f090174;
  public static final int lytEnrollmentCompatSelector = 0x7f090175;
  public static final int lytEnrollmentCompatSelectorGrid = 0x7f090176;
  public static final int lytEnrollmentDetailDescription = 0x7f090177;
  public static final int lytEnrollmentDetailListView = 0x7f090178;
  public static final int lytEnrollmentDetailOptions = 0x7f090179;
  public static final int lytEnrollmentDetailsContent = 0x7f09017a;
  public static final int lytEnrollmentGridView = 0x7f09017b;
  public static final int lytEnrollmentList = 0x7f09017c;
  public static final int lytEnrollmentListHeaderSec = 0x7f09017d;
  public static final int lytEnrollmentListHeaderSpc = 0x7f09017e;
  public static final int lytEnrollmentListMain = 0x7f09017f;
  public static final int lytEnrollmentListSort = 0x7f090180;
  public static final int lytEnrollmentListSortAlpha = 0x7f090181;
  public static final int lytEnrollmentListSortDueDate = 0x7f090182;
  public static final int lytEnrollmentListSortStartDate = 0x7f090183;
  public static final int lytEnrollmentListTopView = 0x7f090184;
  public static final int lytEnrollmentSelectorList = 0x7f090185;
  public static final int lytEnrollmentSelectorListTablet = 0x7f090186;
  public static final int lytEnrollmentSortOptions = 0x7f090187;
  public static final int lytEnrollmentSortSelector = 0x7f090188;
  public static final int lytEnrollmentSortSelectorGrid = 0x7f090189;
  public static final int lytEnrollmentStatusSelector = 0x7f09018a;
  public static final int lytEnrollmentStatusSelectorGrid = 0x7f09018b;
  public static final int lytEnrollmentTypeSelector = 0x7f09018c;
  public static final int lytEnrollmentTypeSelectorGrid = 0x7f09018d;
  public static final int lytEnrollmentsGridColumn1 = 0x7f09018e;
  public static final int lytEnrollmentsGridColumn2 = 0x7f09018f;
  public static final int lytEnrollmentsGridColumn3 = 0x7f090190;
  public static final int lytEsignPassword = 0x7f090191;
  public static final int lytEsignReason = 0x7f090192;
  public static final int lytEsignUserName = 0x7f090193;
  public static final int lytEssayParent = 0x7f090194;
  public static final int lytFacilityMap = 0x7f090195;
  public static final int lytFeedbackParent = 0x7f090196;
  public static final int lytHint = 0x7f090197;
  public static final int lytInstructorType = 0x7f090198;
  public static final int lytLanguageLocation = 0x7f090199;
  public static final int lytLearner = 0x7f09019a;
  public static final int lytLearningGridParent = 0x7f09019b;
  public static final int lytLoginFieldParent = 0x7f09019c;
  public static final int lytLstOptions = 0x7f09019d;
  public static final int lytLstQuestions = 0x7f09019e;
  public static final int lytNetworkNotification = 0x7f09019f;
  public static final int lytNoDownload = 0x7f0901a0;
  public static final int lytNotRegisteredClassDetail = 0x7f0901a1;
  public static final int lytNotRegisteredClassDetailParent = 0x7f0901a2;
  public static final int lytOption = 0x7f0901a3;
  public static final int lytPersonLearningDetailsParent = 0x7f0901a4;
  public static final int lytPersonLearningParent = 0x7f0901a5;
  public static final int lytProctorAuthenticationParent = 0x7f0901a6;
  public static final int lytProctorLoginParent = 0x7f0901a7;
  public static final int lytProgress = 0x7f0901a8;
  public static final int lytProgressBar = 0x7f0901a9;
  public static final int lytQrPopParent = 0x7f0901aa;
  public static final int lytQues = 0x7f0901ab;
  public static final int lytQuesScroll = 0x7f0901ac;
  public static final int lytQuestionList = 0x7f0901ad;
  /**
   * lytRemediListParent (entry 430) comes before lytRemediationParent (entry 431). After the
   * shared "lytRemedi", the capital 'L' (0x4c) sorts below the lower-case 'a' (0x61).
   */
  public static final int lytRemediListParent = 0x7f0901ae;
  public static final int lytRemediationParent = 0x7f0901af;
  public static final int lytReviewExit = 0x7f0901b0;
  public static final int lytScoreListParent = 0x7f0901b1;
  public static final int lytSettingDetailsOuter = 0x7f0901b2;
  public static final int lytSettings = 0x7f0901b3;
  public static final int lytSettingsCredit = 0x7f0901b4;
  public static final int lytSettingsParent = 0x7f0901b5;
  public static final int lytSettingsTermsOfUse = 0x7f0901b6;
  public static final int lytSharedDevice = 0x7f0901b7;
  public static final int lytSmartWebviewParent = 0x7f0901b8;
  public static final int lytSortByParent = 0x7f0901b9;
  public static final int lytStartEndDates = 0x7f0901ba;
  public static final int lytTestFinish = 0x7f0901bb;
  public static final int lytTestNext = 0x7f0901bc;
  public static final int lytTestPrev = 0x7f0901bd;
  public static final int lytTestReview = 0x7f0901be;
  public static final int lytTestStart = 0x7f0901bf;
  public static final int lytTestSubmit = 0x7f0901c0;
  public static final int lytToc = 0x7f0901c1;
  public static final int lytTopBarDownloadTab = 0x7f0901c2;
  public static final int lytTopBarPhone = 0x7f0901c3;
  public static final int lytTopBarTab = 0x7f0901c4;
  public static final int lytTopicResultParent = 0x7f0901c5;
  public static final int lytTouDetailsOuter = 0x7f0901c6;
  public static final int lytTouText = 0x7f0901c7;
  public static final int lytUpcomingScrollableList = 0x7f0901c8;
  public static final int lytWelcomeParent = 0x7f0901c9;
  /**
   * lytchecklistDetailDescription (entry 458, 0x1ca) comes after lytWelcomeParent (entry 457),
   * since every lyt name with a capital fourth letter sorts before those with a lower-case one.
   */
  public static final int lytchecklistDetailDescription = 0x7f0901ca;
  public static final int lytchecklistDetailOptions = 0x7f0901cb;
  public static final int lytchecklistDetailsContent = 0x7f0901cc;
  public static final int lytclassSessionParent = 0x7f0901cd;
  public static final int main_audio_view = 0x7f0901ce;
  public static final int mandatoryIcon = 0x7f0901cf;
  public static final int mapLabel = 0x7f0901d0;
  public static final int maxCharEssay = 0x7f0901d1;
  public static final int message = 0x7f0901d2;
  public static final int message_detail_parent = 0x7f0901d3;
  public static final int middle = 0x7f0901d4;
  public static final int multiply = 0x7f0901d5;
  public static final int myUpcomingActHSV = 0x7f0901d6;
  public static final int myUpcomingActLL = 0x7f0901d7;
  public static final int never = 0x7f0901d8;
  public static final int noItem = 0x7f0901d9;
  public static final int none = 0x7f0901da;
  public static final int normal = 0x7f0901db;
  public static final int notification_background = 0x7f0901dc;
  public static final int notification_main_column = 0x7f0901dd;
  public static final int notification_main_column_container = 0x7f0901de;
  public static final int notifyEvaluatorAction = 0x7f0901df;
  public static final int off = 0x7f0901e0;
  public static final int on = 0x7f0901e1;
  /**
   * optionsPanelParent (entry 482) and optionsPanelParent1 (entry 483) sit side by side because
   * the first name is a prefix of the second.
   */
  public static final int optionsPanelParent = 0x7f0901e2;
  public static final int optionsPanelParent1 = 0x7f0901e3;
  public static final int overallCmntTime = 0x7f0901e4;
  public static final int overallComment = 0x7f0901e5;
  public static final int overallCommentTimeAndEdit = 0x7f0901e6;
  public static final int parentPanel = 0x7f0901e7;
  public static final int passScore = 0x7f0901e8;
  public static final int passScoreMsg = 0x7f0901e9;
  public static final int percentProgress = 0x7f0901ea;
  public static final int prerequisiteButton = 0x7f0901eb;
  public static final int progress_circular = 0x7f0901ec;
  public static final int progress_horizontal = 0x7f0901ed;
  public static final int quesCount = 0x7f0901ee;
  public static final int quesListPanelParent = 0x7f0901ef;
  public static final int radio = 0x7f0901f0;
  public static final int relativelytTopBar = 0x7f0901f1;
  public static final int report_drawn = 0x7f0901f2;
  public static final int right_icon = 0x7f0901f3;
  public static final int right_side = 0x7f0901f4;
  /**
   * rltEnrollmentGridBottomCell (entry 501) follows right_side (entry 500). After 'r', 'i' sorts
   * below 'l', so all the "ri" names come first.
   */
  public static final int rltEnrollmentGridBottomCell = 0x7f0901f5;
  public static final int rltEnrollmentGridMainCell = 0x7f0901f6;
  public static final int samlEsignTextView = 0x7f0901f7;
  public static final int samlEsignView = 0x7f0901f8;
  public static final int samlEsignWebView = 0x7f0901f9;
  public static final int samlTextView = 0x7f0901fa;
  public static final int samlView = 0x7f0901fb;
  /**
   * screen (entry 508) follows samlView (entry 507) because, after 's', 'a' sorts below 'c'. The
   * search_ names then follow because "sea" sorts above "scr".
   */
  public static final int screen = 0x7f0901fc;
  public static final int scrollIndicatorDown = 0x7f0901fd;
  public static final int scrollIndicatorUp = 0x7f0901fe;
  public static final int scrollView = 0x7f0901ff;
  public static final int search_badge = 0x7f090200;
  public static final int search_bar = 0x7f090201;
  public static final int search_button = 0x7f090202;
  public static final int search_close_btn = 0x7f090203;
  public static final int search_edit_frame = 0x7f090204;
  public static final int search_go_btn = 0x7f090205;
  public static final int search_mag_icon = 0x7f090206;
  public static final int search_plate = 0x7f090207;
  public static final int search_src_text = 0x7f090208;
  public static final int search_voice_btn = 0x7f090209;
  /**
   * secSettingCreditTxt (entry 522, 0x20a) comes after the whole search_ run because "sea" sorts
   * below "sec". Then selectedLanguage, seperator1 (entry 525) and session_detail_list follow by
   * their third letters 'l', 'p' and 's'.
   */
  public static final int secSettingCreditTxt = 0x7f09020a;
  public static final int select_dialog_listview = 0x7f09020b;
  public static final int selectedLanguage = 0x7f09020c;
  public static final int seperator1 = 0x7f09020d;
  public static final int session_detail_list = 0x7f09020e;
  public static final int settingsCredits = 0x7f09020f;
  public static final int settingsDetails = 0x7f090210;
  public static final int settingsFullName = 0x7f090211;
  public static final int settingsInnerLayout = 0x7f090212;
  public static final int settingsLogOut = 0x7f090213;
  public static final int settingsParent = 0x7f090214;
  public static final int settingsRemoveContent = 0x7f090215;
  public static final int settingsTermsOfUse = 0x7f090216;
  public static final int settingsVersion = 0x7f090217;
  public static final int sharedDeviceSwitch = 0x7f090218;
  public static final int shortcut = 0x7f090219;
  public static final int showCustom = 0x7f09021a;
  public static final int showHome = 0x7f09021b;
  public static final int showOnlyCompatibleEnrollment = 0x7f09021c;
  public static final int showTitle = 0x7f09021d;
  public static final int smartWebview = 0x7f09021e;
  public static final int smartWebview_footer = 0x7f09021f;
  public static final int smartWebview_header = 0x7f090220;
  public static final int spacer = 0x7f090221;
  /**
   * special_effects_controller_view_tag (entry 546) falls between spacer (entry 545) and
   * spinEsignatureReason. At the third character, 'a' sorts below 'e', and 'e' sorts below 'i'.
   */
  public static final int special_effects_controller_view_tag = 0x7f090222;
  public static final int spinEsignatureReason = 0x7f090223;
  public static final int split_action_bar = 0x7f090224;
  /**
   * src_atop, src_in and src_over take entries 549 to 551 in order of the letter after "src_", so
   * they stay contiguous.
   */
  public static final int src_atop = 0x7f090225;
  public static final int src_in = 0x7f090226;
  public static final int src_over = 0x7f090227;
  public static final int startDate = 0x7f090228;
  public static final int startDateLabel = 0x7f090229;
  public static final int statusCellLabel = 0x7f09022a;
  public static final int submenuarrow = 0x7f09022b;
  public static final int submitButtonLayoutTablet = 0x7f09022c;
  public static final int submitButtonTablet = 0x7f09022d;
  public static final int submit_area = 0x7f09022e;
  public static final int sumMsgTxt = 0x7f09022f;
  public static final int summaryScreen = 0x7f090230;
  public static final int tabMode = 0x7f090231;
  /**
   * The thirteen tag_ fields take the unbroken block 0x7f090232 to 0x7f09023e, entries 562 to 574:
   * 574 − 562 + 1 = 13. Adding a tag_ name here would shift every value from that point to the end
   * of the table.
   */
  public static final int tag_accessibility_actions = 0x7f090232;
  public static final int tag_accessibility_clickable_spans = 0x7f090233;
  public static final int tag_accessibility_heading = 0x7f090234;
  public static final int tag_accessibility_pane_title = 0x7f090235;
  public static final int tag_on_apply_window_listener = 0x7f090236;
  public static final int tag_on_receive_content_listener = 0x7f090237;
  public static final int tag_on_receive_content_mime_types = 0x7f090238;
  public static final int tag_screen_reader_focusable = 0x7f090239;
  public static final int tag_state_description = 0x7f09023a;
  public static final int tag_transition_group = 0x7f09023b;
  public static final int tag_unhandled_key_event_manager = 0x7f09023c;
  public static final int tag_unhandled_key_listeners = 0x7f09023d;
  public static final int tag_window_insets_animation_callback = 0x7f09023e;
  public static final int testStatus = 0x7f09023f;
  /**
   * text (entry 576) comes before text1 and text2 as their prefix, and the digits '1' and '2'
   * (0x31, 0x32) sort below 'S' (0x53). That puts textSpacerNoButtons at entry 579 and
   * textSpacerNoTitle at entry 580.
   */
  public static final int text = 0x7f090240;
  public static final int text1 = 0x7f090241;
  public static final int text2 = 0x7f090242;
  public static final int textSpacerNoButtons = 0x7f090243;
  public static final int textSpacerNoTitle = 0x7f090244;
  /**
   * text_main_seen (entry 581) comes after both textSpacer names because '_' (0x5f) sorts above
   * 'S' (0x53), even though the underscore sorts below every lower-case letter.
   */
  public static final int text_main_seen = 0x7f090245;
  public static final int tglActivities = 0x7f090246;
  public static final int tglButtonLyt = 0x7f090247;
  public static final int tglCancellationSummary = 0x7f090248;
  public static final int tglDescription = 0x7f090249;
  public static final int time = 0x7f09024a;
  public static final int timeLimit = 0x7f09024b;
  public static final int timerParent = 0x7f09024c;
  public static final int title = 0x7f09024d;
  public static final int titleDividerNoCustom = 0x7f09024e;
  public static final int title_template = 0x7f09024f;
  public static final int top = 0x7f090250;
  public static final int topBar = 0x7f090251;
  public static final int topPanel = 0x7f090252;
  public static final int totalScore = 0x7f090253;
  /**
   * tvHeader (entry 596) comes before every txt name because, after 't', 'v' sorts below 'x'.
   */
  public static final int tvHeader = 0x7f090254;
  public static final int txtBoxInstructor1 = 0x7f090255;
  public static final int txtBoxInstructor2 = 0x7f090256;
  public static final int txtBoxInstructor3 = 0x7f090257;
  public static final int txtBoxInstructor4 = 0x7f090258;
  public static final int txtContentName = 0x7f090259;
  public static final int txtCourseDetailDescription = 0x7f09025a;
  public static final int txtCourseDetailPrerequisites = 0x7f09025b;
  public static final int txtCreditHeader = 0x7f09025c;
  public static final int txtDownloadContentStatus = 0x7f09025d;
  public static final int txtDownloadCounter = 0x7f09025e;
  public static final int txtDownloadCounterTab = 0x7f09025f;
  public static final int txtDownloadProgress = 0x7f090260;
  public static final int txtDownloadRequired = 0x7f090261;
  public static final int txtDownloadTitle = 0x7f090262;
  public static final int txtDownloadWaiting = 0x7f090263;
  public static final int txtEnrollmentCellDue = 0x7f090264;
  public static final int txtEnrollmentCellDuration = 0x7f090265;
  public static final int txtEnrollmentCompatText = 0x7f090266;
  public static final int txtEnrollmentCompatTextGrid = 0x7f090267;
  public static final int txtEnrollmentDetailDescription = 0x7f090268;
  public static final int txtEnrollmentGridMyUpcomingIcon = 0x7f090269;
  public static final int txtEnrollmentGridMyUpcomingLL = 0x7f09026a;
  public static final int txtEnrollmentGridText = 0x7f09026b;
  public static final int txtEnrollmentListCourseAndDescription = 0x7f09026c;
  public static final int txtEnrollmentListDueDateHeader = 0x7f09026d;
  public static final int txtEnrollmentListDurationHeader = 0x7f09026e;
  public static final int txtEnrollmentListMandatoryHeader = 0x7f09026f;
  public static final int txtEnrollmentListStatusHeader = 0x7f090270;
  public static final int txtEnrollmentListText = 0x7f090271;
  public static final int txtEnrollmentName = 0x7f090272;
  public static final int txtEnrollmentSelectorText = 0x7f090273;
  public static final int txtEnrollmentSortByText = 0x7f090274;
  public static final int txtEnrollmentSortByTextGrid = 0x7f090275;
  public static final int txtEnrollmentStatusText = 0x7f090276;
  public static final int txtEnrollmentStatusTextGrid = 0x7f090277;
  public static final int txtEnrollmentTypeText = 0x7f090278;
  public static final int txtEnrollmentTypeTextGrid = 0x7f090279;
  public static final int txtEsignPassword = 0x7f09027a;
  public static final int txtEsignUserName = 0x7f09027b;
  public static final int txtEsignatureReason = 0x7f09027c;
  public static final int txtFilterStr = 0x7f09027d;
  public static final int txtForgotPassword = 0x7f09027e;
  public static final int txtHintText = 0x7f09027f;
  public static final int txtLoginPwd = 0x7f090280;
  public static final int txtLoginSecServer = 0x7f090281;
  public static final int txtLoginServerName = 0x7f090282;
  public static final int txtLoginUname = 0x7f090283;
  public static final int txtNoDownload = 0x7f090284;
  public static final int txtNotification = 0x7f090285;
  public static final int txtProctorPwd = 0x7f090286;
  public static final int txtProctorUname = 0x7f090287;
  public static final int txtQrLoading = 0x7f090288;
  public static final int txtQuesFeedback = 0x7f090289;
  public static final int txtQuesFirstPart = 0x7f09028a;
  public static final int txtQuesSecPart = 0x7f09028b;
  public static final int txtQuestion = 0x7f09028c;
  public static final int txtReviewMode = 0x7f09028d;
  public static final int txtSettingsHeader = 0x7f09028e;
  public static final int txtStatusContent = 0x7f09028f;
  public static final int txtTermsOfUse = 0x7f090290;
  public static final int txtTimer = 0x7f090291;
  public static final int txtTitleTextDetail = 0x7f090292;
  public static final int txtTocTitle = 0x7f090293;
  public static final int txtTopBarDescription = 0x7f090294;
  public static final int txtTopBarMsg = 0x7f090295;
  public static final int txtTopBarMyCourse = 0x7f090296;
  public static final int txtTopicName = 0x7f090297;
  public static final int txtTopicQues = 0x7f090298;
  public static final int txtTopicScore = 0x7f090299;
  public static final int txtTopicStatus = 0x7f09029a;
  public static final int txtTouHeader = 0x7f09029b;
  public static final int txtchecklistDetailDescription = 0x7f09029c;
  /**
   * unchecked (entry 669) follows txtchecklistDetailDescription (entry 668), the last of the txt
   * names, which itself sorts after all txt names with a capital fourth letter.
   */
  public static final int unchecked = 0x7f09029d;
  public static final int uniform = 0x7f09029e;
  public static final int up = 0x7f09029f;
  public static final int useLogo = 0x7f0902a0;
  public static final int versionString = 0x7f0902a1;
  public static final int videoView = 0x7f0902a2;
  /**
   * The four view_tree_ fields take entries 675 to 678 (0x2a3 to 0x2a6). Their order comes from
   * the character right after "view_tree_": 'l', 'o', 's', 'v'.
   */
  public static final int view_tree_lifecycle_owner = 0x7f0902a3;
  public static final int view_tree_on_back_pressed_dispatcher_owner = 0x7f0902a4;
  public static final int view_tree_saved_state_registry_owner = 0x7f0902a5;
  public static final int view_tree_view_model_store_owner = 0x7f0902a6;
  public static final int visible_removing_fragment_view_tag = 0x7f0902a7;
  public static final int welcomeMsg = 0x7f0902a8;
  public static final int welcomeScreen = 0x7f0902a9;
  public static final int withText = 0x7f0902aa;
  /**
   * wrap_content is the last field: entry 683, value 0x7f0902ab, or 2131296939 in decimal, giving
   * 684 fields in all. A new name sorting after it would take 0x7f0902ac. A name sorting anywhere
   * earlier would raise every later value by one, and already-compiled code holding the old
   * numbers would then refer to the wrong entries.
   */
  public static final int wrap_content = 0x7f0902ab;

  /**
   * The private no-argument constructor stops the class from being instantiated anywhere outside
   * itself, and the final modifier stops it from being subclassed. The fields are reached only as
   * static members.
   */
  private R$id() {}
}
