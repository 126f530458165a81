/*
 * Maps every string name the program refers to onto a fixed int identifier, held as public static
 * final fields of a final class that cannot be instantiated. All identifiers share the upper half
 * 0x7f0e. Their low halves run from 0x0000 on the first field to 0x04a0 on the last, one value per
 * field across 1185 fields. The names are laid out in character-code order, uppercase before
 * lowercase, and that order is what sets each field's value. There is no shared state and no call
 * order: callers read a constant and hand it to whatever turns identifiers into text.
 */
package com.garrinix.sec;

/**
 * The class is declared final and its only constructor is private, so it can be neither subclassed
 * nor instantiated, and every member is a static int read as R$string.NAME. Each field is static
 * final with a literal initializer, which makes it a compile-time constant. javac copies that
 * value into every class that reads it, so a changed or renumbered value reaches callers only
 * after they are recompiled. The same property lets these constants serve as case labels in a
 * switch.
 */
public final class R$string {
  /**
   * This field sits at offset zero from the shared base 0x7f0e0000, which is 2131623936 as a
   * decimal int. The high byte 0x7f leaves the sign bit clear, so every identifier here is a
   * positive int; the largest, 0x7f0e04a0, equals 2131625120. A field's zero-based position in
   * declaration order is its value minus the base, which is 0 here.
   */
  public static final int APPROVE_THE_REVIEW_ME = 0x7f0e0000;
  
  /**
   * This field pairs with APPROVE_THE_REVIEW_ME one value below it. The two names match up to the
   * last word, and 'M' (0x4d) sorts before 'O' (0x4f), giving 0x7f0e0000 and 0x7f0e0001. They are
   * adjacent only because no other name sorts between those suffixes. A new name ending in, say,
   * _MID would fall between them and push every later value up by one.
   */
  public static final int APPROVE_THE_REVIEW_OTHER = 0x7f0e0001;
  
  /**
   * This name follows APPROVE_THE_REVIEW_OTHER rather than preceding it because ordering is by
   * character code, not case-insensitive. The second characters compare 'P' (0x50) with 'l'
   * (0x6c), and uppercase codes are lower. The value 0x7f0e0002 therefore comes from position
   * alone, not from anything the name means.
   */
  public static final int AlgoNotFound = 0x7f0e0002;
  
  /**
   * Both BI_ names share the prefix 'BI_' and then split on 'R' (0x52) versus 's' (0x73). That
   * gives this field 0x7f0e0003 and BI_sectionNotSupported_Review 0x7f0e0004. Any new BI_ name
   * whose fourth character is uppercase would sort ahead of the lowercase one and shift it and
   * everything after it.
   */
  public static final int BI_ReviewSubmitNotSupported = 0x7f0e0003;
  
  public static final int BI_sectionNotSupported_Review = 0x7f0e0004;
  
  /**
   * FINALIZE_REVIEW_ME and FINALIZE_REVIEW_OTHER take offsets 5 and 6, between the BI_ names and
   * Music. 'F' (0x46) falls after 'B' (0x42) and before 'M' (0x4d). The ME/OTHER suffix order
   * matches the APPROVE_ pair above, since the same two final words are compared.
   */
  public static final int FINALIZE_REVIEW_ME = 0x7f0e0005;
  
  public static final int FINALIZE_REVIEW_OTHER = 0x7f0e0006;
  
  /**
   * Music and MusicPlayer show the prefix rule: when one name is a prefix of another, the shorter
   * one sorts first. Music therefore takes 0x7f0e0007 and MusicPlayer 0x7f0e0008. The same rule
   * later puts SERVER_TRUST_ERROR directly before SERVER_TRUST_ERROR_TITLE, and res_address before
   * res_address2.
   */
  public static final int Music = 0x7f0e0007;
  
  public static final int MusicPlayer = 0x7f0e0008;
  
  public static final int NEXT_REVIEW_ITEM_END = 0x7f0e0009;
  
  /**
   * NoSuchPadding follows NEXT_REVIEW_ITEM_END because their second characters compare 'E' (0x45)
   * below 'o' (0x6f). Its value 0x7f0e000a gives offset 10, so it is the eleventh field counting
   * from offset 0. Reading the hex low half is the quickest way to find where a field sits.
   */
  public static final int NoSuchPadding = 0x7f0e000a;
  
  /**
   * PREPARE_REVIEW_ME and PREPARE_REVIEW_OTHER take offsets 11 and 12 (0x0b and 0x0c).
   * PROCEED_BUTTON follows at 0x0d because, after the shared 'PR', 'E' (0x45) comes before 'O'
   * (0x4f).
   */
  public static final int PREPARE_REVIEW_ME = 0x7f0e000b;
  
  public static final int PREPARE_REVIEW_OTHER = 0x7f0e000c;
  
  public static final int PROCEED_BUTTON = 0x7f0e000d;
  
  /**
   * RELEASE_REVIEW_ME and RELEASE_REVIEW_OTHER hold offsets 14 and 15 (0x0e and 0x0f). The next
   * field, SERVER_TRUST_ERROR, rolls the low hex digit over to 0x10, which is 16. That is one more
   * than 15, as the one-per-field progression requires.
   */
  public static final int RELEASE_REVIEW_ME = 0x7f0e000e;
  
  public static final int RELEASE_REVIEW_OTHER = 0x7f0e000f;
  
  /**
   * SERVER_TRUST_ERROR takes 0x7f0e0010 and its _TITLE variant 0x7f0e0011. The shorter name comes
   * first by the prefix rule. The two are separate identifiers, so text looked up through one is
   * independent of the other.
   */
  public static final int SERVER_TRUST_ERROR = 0x7f0e0010;
  
  public static final int SERVER_TRUST_ERROR_TITLE = 0x7f0e0011;
  
  /**
   * SUBMIT_REVIEW_ME takes 0x7f0e0012, but its _OTHER partner does not come next. The three
   * SUBMIT_REVIEW_MESSAGE_ names extend 'SUBMIT_REVIEW_ME' itself, so the prefix rule places them
   * right after it. After that, 'M' (0x4d) of MESSAGE still sorts below 'O' (0x4f) of OTHER. The
   * result is ME at 0x12, the MESSAGE trio at 0x13 to 0x15, and OTHER at 0x16. Code that assumes a
   * ME/OTHER pair sits one value apart would therefore be off here.
   */
  public static final int SUBMIT_REVIEW_ME = 0x7f0e0012;
  
  /**
   * Within the MESSAGE trio the suffixes CONFIRM, ERROR and SUCCESS sort by first letter: 'C'
   * (0x43), 'E' (0x45), 'S' (0x53). That gives offsets 0x13, 0x14 and 0x15.
   */
  public static final int SUBMIT_REVIEW_MESSAGE_CONFIRM = 0x7f0e0013;
  
  public static final int SUBMIT_REVIEW_MESSAGE_ERROR = 0x7f0e0014;
  
  public static final int SUBMIT_REVIEW_MESSAGE_SUCCESS = 0x7f0e0015;
  
  public static final int SUBMIT_REVIEW_OTHER = 0x7f0e0016;
  
  /**
   * Stop takes 0x7f0e0017, right after SUBMIT_REVIEW_OTHER. The two names first differ at the
   * second character, where 'U' (0x55) sorts below 't' (0x74). Mixed-case names are interleaved
   * among all-caps ones purely by these codes.
   */
  public static final int Stop = 0x7f0e0017;
  
  /**
   * WRITE_THE_REVIEW_ME and WRITE_THE_REVIEW_OTHER hold 0x18 and 0x19. 0x19 is 25, so the names
   * starting with an uppercase letter fill offsets 0 through 25, 26 fields in all, before any
   * lowercase-initial name.
   */
  public static final int WRITE_THE_REVIEW_ME = 0x7f0e0018;
  
  public static final int WRITE_THE_REVIEW_OTHER = 0x7f0e0019;
  
  /**
   * abc_action_bar_home_description takes offset 0x1a, which is 26, and opens the
   * lowercase-initial names. Every lowercase letter has a code above 'Z' (0x5a), so all 26
   * uppercase-initial fields come first. The value is therefore the base plus the count of those
   * uppercase names.
   */
  public static final int abc_action_bar_home_description = 0x7f0e001a;
  
  public static final int abc_action_bar_up_description = 0x7f0e001b;
  
  public static final int abc_action_menu_overflow_description = 0x7f0e001c;
  
  /**
   * The abc_action_ names run bar_home at 0x1a, bar_up at 0x1b, menu_overflow at 0x1c and
   * mode_done at 0x1d. 'home' precedes 'up' because 'h' (0x68) < 'u' (0x75), and 'menu' precedes
   * 'mode' because 'e' (0x65) < 'o' (0x6f) at the second letter.
   */
  public static final int abc_action_mode_done = 0x7f0e001d;
  
  /**
   * abc_activity_chooser_view_see_all at 0x1e comes before
   * abc_activitychooserview_choose_application at 0x1f. After 'abc_activity' the names compare '_'
   * (0x5f) with 'c' (0x63). Underscore sorts below every lowercase letter but above every
   * uppercase letter, and that fact places several names further down.
   */
  public static final int abc_activity_chooser_view_see_all = 0x7f0e001e;
  
  public static final int abc_activitychooserview_choose_application = 0x7f0e001f;
  
  /**
   * abc_capital_off at 0x20 and abc_capital_on at 0x21 differ at the last letters, where 'f'
   * (0x66) < 'n' (0x6e). Offset 0x20 is 32: six abc_ names precede this one, after the 26
   * uppercase-initial ones.
   */
  public static final int abc_capital_off = 0x7f0e0020;
  
  public static final int abc_capital_on = 0x7f0e0021;
  
  /**
   * The nine abc_menu_*_shortcut_label names hold offsets 0x22 through 0x2a, one per modifier
   * word, sorted alt, ctrl, delete, enter, function, meta, shift, space, sym. Between 'shift' and
   * 'space', 'h' (0x68) < 'p' (0x70); between 'space' and 'sym', 'p' < 'y'.
   */
  public static final int abc_menu_alt_shortcut_label = 0x7f0e0022;
  
  public static final int abc_menu_ctrl_shortcut_label = 0x7f0e0023;
  
  public static final int abc_menu_delete_shortcut_label = 0x7f0e0024;
  
  public static final int abc_menu_enter_shortcut_label = 0x7f0e0025;
  
  public static final int abc_menu_function_shortcut_label = 0x7f0e0026;
  
  public static final int abc_menu_meta_shortcut_label = 0x7f0e0027;
  
  public static final int abc_menu_shift_shortcut_label = 0x7f0e0028;
  
  public static final int abc_menu_space_shortcut_label = 0x7f0e0029;
  
  public static final int abc_menu_sym_shortcut_label = 0x7f0e002a;
  
  /**
   * abc_prepend_shortcut_label takes 0x2b, after the abc_menu_ group, because 'p' (0x70) follows
   * 'm' (0x6d). The abc_search names come next, since 's' (0x73) follows 'p'.
   */
  public static final int abc_prepend_shortcut_label = 0x7f0e002b;
  
  /**
   * abc_search_hint at 0x2c precedes the five abc_searchview_description_ names at 0x2d to 0x31.
   * After 'abc_search', '_' (0x5f) sorts below 'v' (0x76). Their suffixes clear, query, search,
   * submit and voice then follow by letter, with 'search' before 'submit' because 'e' < 'u'.
   */
  public static final int abc_search_hint = 0x7f0e002c;
  
  public static final int abc_searchview_description_clear = 0x7f0e002d;
  
  public static final int abc_searchview_description_query = 0x7f0e002e;
  
  public static final int abc_searchview_description_search = 0x7f0e002f;
  
  public static final int abc_searchview_description_submit = 0x7f0e0030;
  
  public static final int abc_searchview_description_voice = 0x7f0e0031;
  
  /**
   * abc_shareactionprovider_share_with at 0x32 is a prefix of ..._share_with_application at 0x33,
   * so it comes first. abc_toolbar_collapse_description at 0x34 ends the abc_ group.
   */
  public static final int abc_shareactionprovider_share_with = 0x7f0e0032;
  
  public static final int abc_shareactionprovider_share_with_application = 0x7f0e0033;
  
  public static final int abc_toolbar_collapse_description = 0x7f0e0034;
  
  /**
   * activityDetailsWeigth takes 0x35, which is 53, directly after the abc_ group. At the second
   * character 'b' (0x62) sorts below 'c' (0x63). It is declared in the same table as the message
   * names, so whatever resolves it treats it as a string identifier like the rest.
   */
  public static final int activityDetailsWeigth = 0x7f0e0035;
  
  /**
   * androidx_startup holds 0x36; 'n' (0x6e) after 'c' places it past activityDetailsWeigth.
   * assessBookmarWeight at 0x37 precedes assessQuesWeight at 0x38 because 'B' (0x42) < 'Q' (0x51).
   */
  public static final int androidx_startup = 0x7f0e0036;
  
  public static final int assessBookmarWeight = 0x7f0e0037;
  
  public static final int assessQuesWeight = 0x7f0e0038;
  
  /**
   * completeTextChecklist, contentTocWeight, detectDeviceDimension, download_failed, emptyFile,
   * enrollmentDetailsWeight, enter and fileNotFound fill 0x39 through 0x40.
   * enrollmentDetailsWeight precedes enter because 'r' (0x72) < 't' (0x74) at the third letter.
   */
  public static final int completeTextChecklist = 0x7f0e0039;
  
  public static final int contentTocWeight = 0x7f0e003a;
  
  public static final int detectDeviceDimension = 0x7f0e003b;
  
  public static final int download_failed = 0x7f0e003c;
  
  public static final int emptyFile = 0x7f0e003d;
  
  public static final int enrollmentDetailsWeight = 0x7f0e003e;
  
  public static final int enter = 0x7f0e003f;
  
  /**
   * fileNotFound takes 0x40, which is 64. Its offset equals the number of fields declared before
   * it: 26 uppercase-initial names, 27 abc_ names, and 11 others.
   */
  public static final int fileNotFound = 0x7f0e0040;
  
  /**
   * kI18nASAddedFile at 0x41, which is 65, opens a run of kI18nAS names ending at
   * kI18nASaboutCandidate, 0xc9, which is 201. The run spans 201 − 65 + 1 = 137 fields. Adding or
   * removing one name inside the run shifts all of the later kI18n, res and other values.
   */
  public static final int kI18nASAddedFile = 0x7f0e0041;
  
  /**
   * kI18nASAnd at 0x42 precedes kI18nASApprovalForReq at 0x43, since 'n' (0x6e) < 'p' (0x70).
   * ApprovedJobOffer follows at 0x44 because 'Approva' and 'Approve' differ at 'a' (0x61) versus
   * 'e' (0x65).
   */
  public static final int kI18nASAnd = 0x7f0e0042;
  
  public static final int kI18nASApprovalForReq = 0x7f0e0043;
  
  public static final int kI18nASApprovedJobOffer = 0x7f0e0044;
  
  public static final int kI18nASAreFollowing = 0x7f0e0045;
  
  /**
   * kI18nASBlogContribute at 0x46 and kI18nASBlogShare at 0x47 split on 'C' versus 'S'. kI18nASBy
   * at 0x49 follows kI18nASBookmarked at 0x48 because 'o' (0x6f) < 'y' (0x79).
   */
  public static final int kI18nASBlogContribute = 0x7f0e0046;
  
  public static final int kI18nASBlogShare = 0x7f0e0047;
  
  public static final int kI18nASBookmarked = 0x7f0e0048;
  
  public static final int kI18nASBy = 0x7f0e0049;
  
  /**
   * The four kI18nASCandidate names sit at 0x4a to 0x4d in suffix order AutoReject,
   * InterviewSchedule, Rated, StatusChange, which sort by the uppercase letters A, I, R, S.
   */
  public static final int kI18nASCandidateAutoReject = 0x7f0e004a;
  
  public static final int kI18nASCandidateInterviewSchedule = 0x7f0e004b;
  
  public static final int kI18nASCandidateRated = 0x7f0e004c;
  
  public static final int kI18nASCandidateStatusChange = 0x7f0e004d;
  
  public static final int kI18nASChannelJoin = 0x7f0e004e;
  
  /**
   * kI18nASCommentIssue at 0x4f comes before kI18nASCommented at 0x50, because 'I' (0x49) sorts
   * below 'e' (0x65). kI18nASCommented is a prefix of the five CommentedOn names, so they follow
   * at 0x51 through 0x55 in the order File, Idea, Link, Page, Video.
   */
  public static final int kI18nASCommentIssue = 0x7f0e004f;
  
  public static final int kI18nASCommented = 0x7f0e0050;
  
  public static final int kI18nASCommentedOnFile = 0x7f0e0051;
  
  public static final int kI18nASCommentedOnIdea = 0x7f0e0052;
  
  public static final int kI18nASCommentedOnLink = 0x7f0e0053;
  
  public static final int kI18nASCommentedOnPage = 0x7f0e0054;
  
  public static final int kI18nASCommentedOnVideo = 0x7f0e0055;
  
  public static final int kI18nASConferenceJoin = 0x7f0e0056;
  
  public static final int kI18nASConversationStart = 0x7f0e0057;
  
  public static final int kI18nASCreatedJobOffer = 0x7f0e0058;
  
  /**
   * kI18nASDAgo at 0x59 precedes kI18nASDay at 0x5a because 'A' (0x41) < 'a' (0x61) at the second
   * letter of the suffix. kI18nASDays follows at 0x5b by the prefix rule. The singular and plural
   * are distinct constants two apart from the Ago entry.
   */
  public static final int kI18nASDAgo = 0x7f0e0059;
  
  public static final int kI18nASDay = 0x7f0e005a;
  
  public static final int kI18nASDays = 0x7f0e005b;
  
  /**
   * kI18nASDisLikeThis at 0x5c precedes kI18nASDisLikesThis at 0x5d, since after 'DisLike' 'T'
   * (0x54) < 's' (0x73). kI18nASDiscussionShare follows at 0x5e because 'L' (0x4c) < 'c' (0x63) at
   * the fourth letter.
   */
  public static final int kI18nASDisLikeThis = 0x7f0e005c;
  
  public static final int kI18nASDisLikesThis = 0x7f0e005d;
  
  public static final int kI18nASDiscussionShare = 0x7f0e005e;
  
  public static final int kI18nASEditedJobOffer = 0x7f0e005f;
  
  public static final int kI18nASFileContribute = 0x7f0e0060;
  
  public static final int kI18nASFileShare = 0x7f0e0061;
  
  public static final int kI18nASGoalAdditionApproval = 0x7f0e0062;
  
  public static final int kI18nASGroupCreate = 0x7f0e0063;
  
  public static final int kI18nASGroupJoin = 0x7f0e0064;
  
  /**
   * kI18nASHAgo at 0x65 leads the H names. The two HRBusinessPartner names follow at 0x66 and 0x67
   * because 'A' < 'R'. kI18nASHiringManager then comes at 0x68, since 'R' (0x52) < 'i' (0x69).
   */
  public static final int kI18nASHAgo = 0x7f0e0065;
  
  public static final int kI18nASHRBusinessPartner = 0x7f0e0066;
  
  public static final int kI18nASHRBusinessPartnerNot = 0x7f0e0067;
  
  public static final int kI18nASHiringManager = 0x7f0e0068;
  
  public static final int kI18nASHiringTeamManager = 0x7f0e0069;
  
  /**
   * kI18nASHour at 0x6a and kI18nASHours at 0x6b follow the prefix rule. The same
   * singular-then-plural layout appears for Minute and Minutes at 0x8a and 0x8b, and for Week and
   * Weeks at 0xc0 and 0xc1.
   */
  public static final int kI18nASHour = 0x7f0e006a;
  
  public static final int kI18nASHours = 0x7f0e006b;
  
  public static final int kI18nASIdeaContribute = 0x7f0e006c;
  
  public static final int kI18nASIdeaShare = 0x7f0e006d;
  
  /**
   * kI18nASInterviewer at 0x6e is a prefix of kI18nASInterviewerNot at 0x6f. kI18nASIsFollowing
   * comes next at 0x70, since 'n' (0x6e) < 's' (0x73) at the second letter.
   */
  public static final int kI18nASInterviewer = 0x7f0e006e;
  
  public static final int kI18nASInterviewerNot = 0x7f0e006f;
  
  public static final int kI18nASIsFollowing = 0x7f0e0070;
  
  public static final int kI18nASIssueContribute = 0x7f0e0071;
  
  public static final int kI18nASIssueShare = 0x7f0e0072;
  
  public static final int kI18nASJobApplication = 0x7f0e0073;
  
  public static final int kI18nASLearnReward = 0x7f0e0074;
  
  public static final int kI18nASLearningTranscript = 0x7f0e0075;
  
  /**
   * kI18nASLikeThis at 0x76 precedes the seven kI18nASLikes names at 0x77 through 0x7d, because
   * after 'Like' 'T' (0x54) sorts below 's' (0x73). Among those seven, 'LikesThis' at 0x7c falls
   * between 'LikesPage' and 'LikesVideo'.
   */
  public static final int kI18nASLikeThis = 0x7f0e0076;
  
  public static final int kI18nASLikesDiscuss = 0x7f0e0077;
  
  public static final int kI18nASLikesFile = 0x7f0e0078;
  
  public static final int kI18nASLikesIdea = 0x7f0e0079;
  
  public static final int kI18nASLikesIssue = 0x7f0e007a;
  
  public static final int kI18nASLikesPage = 0x7f0e007b;
  
  public static final int kI18nASLikesThis = 0x7f0e007c;
  
  public static final int kI18nASLikesVideo = 0x7f0e007d;
  
  public static final int kI18nASLinkContribute = 0x7f0e007e;
  
  public static final int kI18nASLinkShare = 0x7f0e007f;
  
  /**
   * kI18nASMAgo takes 0x80, which is 128. Its suffix starts 'MA', and 'A' (0x41) sorts below 'a'
   * (0x61) of MaxLength at 0x81 and MaxValue at 0x82.
   */
  public static final int kI18nASMAgo = 0x7f0e0080;
  
  public static final int kI18nASMaxLength = 0x7f0e0081;
  
  public static final int kI18nASMaxValue = 0x7f0e0082;
  
  public static final int kI18nASMeetingCreate = 0x7f0e0083;
  
  public static final int kI18nASMeetingShare = 0x7f0e0084;
  
  public static final int kI18nASMembersLowerCase = 0x7f0e0085;
  
  /**
   * The M run after MessageCount (0x86) goes MinRemaining 0x87, MinValue 0x88, MinsRemaining 0x89,
   * Minute 0x8a, Minutes 0x8b. At the fourth letter 'R' (0x52) < 'V' (0x56) < 's' (0x73) < 'u'
   * (0x75), so the singular and plural Min names are not adjacent.
   */
  public static final int kI18nASMessageCount = 0x7f0e0086;
  
  public static final int kI18nASMinRemaining = 0x7f0e0087;
  
  public static final int kI18nASMinValue = 0x7f0e0088;
  
  public static final int kI18nASMinsRemaining = 0x7f0e0089;
  
  public static final int kI18nASMinute = 0x7f0e008a;
  
  public static final int kI18nASMinutes = 0x7f0e008b;
  
  public static final int kI18nASOfferApproval = 0x7f0e008c;
  
  public static final int kI18nASOfferApprovalNot = 0x7f0e008d;
  
  /**
   * kI18nASOther at 0x8e and kI18nASOthers at 0x8f sit next to each other by the prefix rule. The
   * Page names that follow begin at 0x90 with PageContribute.
   */
  public static final int kI18nASOther = 0x7f0e008e;
  
  public static final int kI18nASOthers = 0x7f0e008f;
  
  public static final int kI18nASPageContribute = 0x7f0e0090;
  
  public static final int kI18nASPageShare = 0x7f0e0091;
  
  /**
   * kI18nASPeople at 0x92 is a prefix of kI18nASPeopleWhoLikeThis at 0x93. kI18nASPersonsGroups
   * follows at 0x94 because 'o' (0x6f) < 'r' (0x72) at the fourth letter.
   */
  public static final int kI18nASPeople = 0x7f0e0092;
  
  public static final int kI18nASPeopleWhoLikeThis = 0x7f0e0093;
  
  public static final int kI18nASPersonsGroups = 0x7f0e0094;
  
  public static final int kI18nASPostedNotice = 0x7f0e0095;
  
  public static final int kI18nASPublishedByAndOn = 0x7f0e0096;
  
  public static final int kI18nASRatedFile = 0x7f0e0097;
  
  public static final int kI18nASRatedIdea = 0x7f0e0098;
  
  public static final int kI18nASRatedPage = 0x7f0e0099;
  
  public static final int kI18nASRatedVideo = 0x7f0e009a;
  
  public static final int kI18nASRejectedJobOffer = 0x7f0e009b;
  
  public static final int kI18nASReqApprovalToRegister = 0x7f0e009c;
  
  public static final int kI18nASReqToEvaluateChecklist = 0x7f0e009d;
  
  /**
   * The four kI18nASRequestToAccess names fill 0x9e to 0xa1 (File, Idea, Issue, Link). The two
   * RequestToJoin names follow at 0xa2 and 0xa3, because 'A' (0x41) < 'J' (0x4a).
   */
  public static final int kI18nASRequestToAccessFile = 0x7f0e009e;
  
  public static final int kI18nASRequestToAccessIdea = 0x7f0e009f;
  
  public static final int kI18nASRequestToAccessIssue = 0x7f0e00a0;
  
  public static final int kI18nASRequestToAccessLink = 0x7f0e00a1;
  
  public static final int kI18nASRequestToJoinChannel = 0x7f0e00a2;
  
  public static final int kI18nASRequestToJoinGrp = 0x7f0e00a3;
  
  /**
   * The eight kI18nASRequisition names run from Approved at 0xa4 to Updated at 0xab. Their
   * suffixes Approved, Closed, Created, MemberAdded, Posted, Rejected, Reopened, Updated sort
   * letter by letter; Closed precedes Created because 'l' < 'r'.
   */
  public static final int kI18nASRequisitionApproved = 0x7f0e00a4;
  
  public static final int kI18nASRequisitionClosed = 0x7f0e00a5;
  
  public static final int kI18nASRequisitionCreated = 0x7f0e00a6;
  
  public static final int kI18nASRequisitionMemberAdded = 0x7f0e00a7;
  
  public static final int kI18nASRequisitionPosted = 0x7f0e00a8;
  
  public static final int kI18nASRequisitionRejected = 0x7f0e00a9;
  
  public static final int kI18nASRequisitionReopened = 0x7f0e00aa;
  
  public static final int kI18nASRequisitionUpdated = 0x7f0e00ab;
  
  public static final int kI18nASRockstar = 0x7f0e00ac;
  
  public static final int kI18nASRockstarPerson = 0x7f0e00ad;
  
  public static final int kI18nASScreener = 0x7f0e00ae;
  
  public static final int kI18nASScreenerNot = 0x7f0e00af;
  
  /**
   * kI18nASSeconds takes 0xb0, which is 176. It precedes kI18nASSharedWith at 0xb1 because 'e'
   * (0x65) < 'h' (0x68) at the second letter of the suffix.
   */
  public static final int kI18nASSeconds = 0x7f0e00b0;
  
  public static final int kI18nASSharedWith = 0x7f0e00b1;
  
  public static final int kI18nASStartAConversationWith = 0x7f0e00b2;
  
  public static final int kI18nASStatusUpdate = 0x7f0e00b3;
  
  public static final int kI18nASTalentChecklist = 0x7f0e00b4;
  
  public static final int kI18nASTaskApproval = 0x7f0e00b5;
  
  public static final int kI18nASTo = 0x7f0e00b6;
  
  public static final int kI18nASVersionedPage = 0x7f0e00b7;
  
  public static final int kI18nASVideoContribute = 0x7f0e00b8;
  
  public static final int kI18nASVideoShare = 0x7f0e00b9;
  
  /**
   * kI18nASWAgo at 0xba precedes the kI18nASWas names starting at 0xbb, because 'A' (0x41) sorts
   * below 'a' (0x61). The Was, Week and Were names then fill 0xbb through 0xc6.
   */
  public static final int kI18nASWAgo = 0x7f0e00ba;
  
  public static final int kI18nASWasAddedChannel = 0x7f0e00bb;
  
  public static final int kI18nASWasAddedConference = 0x7f0e00bc;
  
  public static final int kI18nASWasAddedGroup = 0x7f0e00bd;
  
  public static final int kI18nASWasImpress = 0x7f0e00be;
  
  public static final int kI18nASWasRockstar = 0x7f0e00bf;
  
  /**
   * kI18nASWeek and kI18nASWeeks at 0xc0 and 0xc1 sit between the Was names and the Were names.
   * 'Wee' precedes 'Wer' because 'e' (0x65) < 'r' (0x72).
   */
  public static final int kI18nASWeek = 0x7f0e00c0;
  
  public static final int kI18nASWeeks = 0x7f0e00c1;
  
  public static final int kI18nASWereAddedChannel = 0x7f0e00c2;
  
  public static final int kI18nASWereAddedConferencee = 0x7f0e00c3;
  
  public static final int kI18nASWereAddedGroup = 0x7f0e00c4;
  
  public static final int kI18nASWereImpress = 0x7f0e00c5;
  
  public static final int kI18nASWereRockstar = 0x7f0e00c6;
  
  public static final int kI18nASWorkspace = 0x7f0e00c7;
  
  /**
   * kI18nASYou at 0xc8 is the last uppercase suffix. kI18nASaboutCandidate follows at 0xc9, since
   * any lowercase letter, here 'a' (0x61), sorts above 'Y' (0x59).
   */
  public static final int kI18nASYou = 0x7f0e00c8;
  
  public static final int kI18nASaboutCandidate = 0x7f0e00c9;
  
  /**
   * kI18nContentWillBeAutoRemoveDaysHoursMinutes takes 0xca, right after the whole kI18nAS run.
   * 'kI18nA' and 'kI18nC' differ at 'A' (0x41) versus 'C' (0x43).
   */
  public static final int kI18nContentWillBeAutoRemoveDaysHoursMinutes = 0x7f0e00ca;
  
  /**
   * kI18nMinutePerQuestion at 0xcb precedes kI18nMinutesPerQuestion at 0xcc, because after
   * 'Minute' 'P' (0x50) sorts below 's' (0x73). These are two independent constants, not one with
   * a plural form.
   */
  public static final int kI18nMinutePerQuestion = 0x7f0e00cb;
  
  public static final int kI18nMinutesPerQuestion = 0x7f0e00cc;
  
  /**
   * meetingTabWeights takes 0xcd, which is 205. noActivityFound at 0xce and noAppsFound at 0xcf
   * precede no_downloads at 0xd0, because 'A' (0x41) < '_' (0x5f) at the third character.
   */
  public static final int meetingTabWeights = 0x7f0e00cd;
  
  public static final int noActivityFound = 0x7f0e00ce;
  
  public static final int noAppsFound = 0x7f0e00cf;
  
  public static final int no_downloads = 0x7f0e00d0;
  
  public static final int openWith = 0x7f0e00d1;
  
  /**
   * peopleFollowWeight at 0xd2 precedes the three person names at 0xd3 to 0xd5, since 'o' (0x6f) <
   * 'r' (0x72) at the fourth letter. The person names then order by Activity, Detail and Group.
   */
  public static final int peopleFollowWeight = 0x7f0e00d2;
  
  public static final int personActivityListWeight = 0x7f0e00d3;
  
  public static final int personDetailPhoneNoWeight = 0x7f0e00d4;
  
  public static final int personGroupListWeight = 0x7f0e00d5;
  
  /**
   * playOrPause 0xd6, please_wait 0xd7, plsSelectGrpStartConv 0xd8 and replay 0xd9 follow one
   * another. 'pla' precedes 'ple' ('a' < 'e'), and 'ple' precedes 'pls' ('e' < 's').
   */
  public static final int playOrPause = 0x7f0e00d6;
  
  public static final int please_wait = 0x7f0e00d7;
  
  public static final int plsSelectGrpStartConv = 0x7f0e00d8;
  
  public static final int replay = 0x7f0e00d9;
  
  /**
   * The six resX_details names with an uppercase fourth letter fill 0xda to 0xdf, from Course to
   * Task. They come before every res_ name because 'C' (0x43) through 'T' (0x54) all sort below
   * '_' (0x5f).
   */
  public static final int resCourse_details = 0x7f0e00da;
  
  public static final int resGoal_details = 0x7f0e00db;
  
  public static final int resGroup_details = 0x7f0e00dc;
  
  public static final int resOffer_details = 0x7f0e00dd;
  
  public static final int resRequisition_details = 0x7f0e00de;
  
  public static final int resTask_details = 0x7f0e00df;
  
  /**
   * res_Accept takes 0xe0, which is 224, and opens the res_ run that ends with res_zipCode at
   * 0x48d, which is 1165. The run holds 1165 − 224 + 1 = 942 fields, most of the table. Its
   * uppercase-initial part ends with res_UsernameOrEmail at 0xf9.
   */
  public static final int res_Accept = 0x7f0e00e0;
  
  public static final int res_Acquired = 0x7f0e00e1;
  
  public static final int res_Assigned = 0x7f0e00e2;
  
  public static final int res_CommentsEnteredInThisSection = 0x7f0e00e3;
  
  public static final int res_CompletedEval = 0x7f0e00e4;
  
  public static final int res_Decline = 0x7f0e00e5;
  
  public static final int res_Discontinued = 0x7f0e00e6;
  
  public static final int res_ErrorSearchRegStatus = 0x7f0e00e7;
  
  public static final int res_Expired = 0x7f0e00e8;
  
  public static final int res_HowLikelyAreYou = 0x7f0e00e9;
  
  public static final int res_IWouldDesc = 0x7f0e00ea;
  
  public static final int res_InstructorDesktop = 0x7f0e00eb;
  
  public static final int res_InvalidSiteName = 0x7f0e00ec;
  
  /**
   * res_NA at 0xed precedes res_NoAttendanceInfo at 0xee, because 'A' (0x41) sorts below 'o'
   * (0x6f) at the second letter.
   */
  public static final int res_NA = 0x7f0e00ed;
  
  public static final int res_NoAttendanceInfo = 0x7f0e00ee;
  
  public static final int res_Overdue = 0x7f0e00ef;
  
  public static final int res_PinBasedNotSupported = 0x7f0e00f0;
  
  public static final int res_RegistrationNotSupported = 0x7f0e00f1;
  
  public static final int res_ReviewProgressText = 0x7f0e00f2;
  
  public static final int res_TalentBenchmark = 0x7f0e00f3;
  
  public static final int res_TellUsHow = 0x7f0e00f4;
  
  public static final int res_TellUsHowSecret = 0x7f0e00f5;
  
  public static final int res_ThanksTellUsMore = 0x7f0e00f6;
  
  public static final int res_ThisRatingWillNotBeShared = 0x7f0e00f7;
  
  public static final int res_UserCanBeEvenBetter = 0x7f0e00f8;
  
  public static final int res_UsernameOrEmail = 0x7f0e00f9;
  
  /**
   * res_accessCode takes 0xfa, which is 250. The 26 res_ names with an uppercase first letter,
   * from 0xe0 to 0xf9, all come before it.
   */
  public static final int res_accessCode = 0x7f0e00fa;
  
  /**
   * res_actionFailed at 0xfb, res_actionSuccessful at 0xfc and res_actions at 0xfd order by the
   * character after 'action': 'F' (0x46) < 'S' (0x53) < 's' (0x73).
   */
  public static final int res_actionFailed = 0x7f0e00fb;
  
  public static final int res_actionSuccessful = 0x7f0e00fc;
  
  public static final int res_actions = 0x7f0e00fd;
  
  public static final int res_activate = 0x7f0e00fe;
  
  public static final int res_active = 0x7f0e00ff;
  
  public static final int res_activity = 0x7f0e0100;
  
  public static final int res_activityOnYourActivity = 0x7f0e0101;
  
  public static final int res_activityStream = 0x7f0e0102;
  
  /**
   * res_add at 0x103 is a prefix of every res_add name after it. Those run through
   * res_addYourCalendar at 0x112, with the four res_addToPlan variants at 0x10e to 0x111.
   */
  public static final int res_add = 0x7f0e0103;
  
  public static final int res_addANewGoal = 0x7f0e0104;
  
  public static final int res_addAttachment = 0x7f0e0105;
  
  public static final int res_addComment = 0x7f0e0106;
  
  public static final int res_addCommentInRequisition = 0x7f0e0107;
  
  public static final int res_addDueDate = 0x7f0e0108;
  
  public static final int res_addInfoToComplete = 0x7f0e0109;
  
  public static final int res_addNewGoal = 0x7f0e010a;
  
  public static final int res_addOverallComment = 0x7f0e010b;
  
  public static final int res_addPeople = 0x7f0e010c;
  
  public static final int res_addPrivateMsg = 0x7f0e010d;
  
  public static final int res_addToPlan = 0x7f0e010e;
  
  public static final int res_addToPlanDateInPast = 0x7f0e010f;
  
  public static final int res_addToPlanFailure = 0x7f0e0110;
  
  public static final int res_addToPlanSuccess = 0x7f0e0111;
  
  public static final int res_addYourCalendar = 0x7f0e0112;
  
  /**
   * res_addingToPlan at 0x113 comes after res_addYourCalendar because 'Y' (0x59) sorts below 'i'
   * (0x69). res_additionalInfo follows at 0x114, since 'n' (0x6e) < 't' (0x74).
   */
  public static final int res_addingToPlan = 0x7f0e0113;
  
  public static final int res_additionalInfo = 0x7f0e0114;
  
  /**
   * res_address at 0x115 precedes res_address2 at 0x116 by the prefix rule. The digit suffix
   * counts as one more character, not as a number.
   */
  public static final int res_address = 0x7f0e0115;
  
  public static final int res_address2 = 0x7f0e0116;
  
  public static final int res_admin = 0x7f0e0117;
  
  public static final int res_ago = 0x7f0e0118;
  
  /**
   * res_all at 0x119 is followed by allActivity 0x11a, allMeetings 0x11b and allMyCourses 0x11c.
   * 'allMe' and 'allMy' differ at 'e' (0x65) versus 'y' (0x79).
   */
  public static final int res_all = 0x7f0e0119;
  
  public static final int res_allActivity = 0x7f0e011a;
  
  public static final int res_allMeetings = 0x7f0e011b;
  
  public static final int res_allMyCourses = 0x7f0e011c;
  
  public static final int res_allowCoverLetter = 0x7f0e011d;
  
  public static final int res_alphabetically = 0x7f0e011e;
  
  public static final int res_analysis = 0x7f0e011f;
  
  public static final int res_announcements = 0x7f0e0120;
  
  public static final int res_answerAllQuestions = 0x7f0e0121;
  
  public static final int res_answeredAll = 0x7f0e0122;
  
  public static final int res_approvals = 0x7f0e0123;
  
  public static final int res_approve = 0x7f0e0124;
  
  public static final int res_approved = 0x7f0e0125;
  
  public static final int res_approvedSalaryRange = 0x7f0e0126;
  
  public static final int res_approvers = 0x7f0e0127;
  
  public static final int res_archive = 0x7f0e0128;
  
  public static final int res_archived = 0x7f0e0129;
  
  public static final int res_assessment = 0x7f0e012a;
  
  public static final int res_assessmentExitMsg = 0x7f0e012b;
  
  public static final int res_assessmentsNotAvail = 0x7f0e012c;
  
  public static final int res_assignLearning = 0x7f0e012d;
  
  public static final int res_assignedBy = 0x7f0e012e;
  
  public static final int res_assignedOn = 0x7f0e012f;
  
  public static final int res_assignedTo = 0x7f0e0130;
  
  public static final int res_attachFromGallery = 0x7f0e0131;
  
  public static final int res_attachmentSaved = 0x7f0e0132;
  
  public static final int res_attachments = 0x7f0e0133;
  
  /**
   * res_attempt_exceed at 0x134 precedes res_attemptsLeft at 0x135 and res_attemptsUnlimited at
   * 0x136, because '_' (0x5f) sorts below 's' (0x73).
   */
  public static final int res_attempt_exceed = 0x7f0e0134;
  
  public static final int res_attemptsLeft = 0x7f0e0135;
  
  public static final int res_attemptsUnlimited = 0x7f0e0136;
  
  public static final int res_attend = 0x7f0e0137;
  
  public static final int res_attendInstructText = 0x7f0e0138;
  
  public static final int res_attendInstructions = 0x7f0e0139;
  
  public static final int res_attendance = 0x7f0e013a;
  
  public static final int res_audioOptions = 0x7f0e013b;
  
  public static final int res_auditReasonMsg = 0x7f0e013c;
  
  public static final int res_auditReasonTitle = 0x7f0e013d;
  
  public static final int res_authenticate = 0x7f0e013e;
  
  public static final int res_authenticatingPleasewait = 0x7f0e013f;
  
  public static final int res_benchMarkEmailString = 0x7f0e0140;
  
  public static final int res_benchmarks = 0x7f0e0141;
  
  public static final int res_blog = 0x7f0e0142;
  
  public static final int res_buttonAll = 0x7f0e0143;
  
  public static final int res_buttonNotCompleted = 0x7f0e0144;
  
  public static final int res_calendarEvents = 0x7f0e0145;
  
  public static final int res_calendarMessage = 0x7f0e0146;
  
  public static final int res_camera = 0x7f0e0147;
  
  public static final int res_canBeBetter = 0x7f0e0148;
  
  public static final int res_canTakeAction = 0x7f0e0149;
  
  /**
   * res_cancel 0x14a, cancelOrder 0x14b, cancellationSummary 0x14c and cancelled 0x14d appear in
   * that order. 'O' (0x4f) < 'l' (0x6c) after 'cancel', and 'cancella' precedes 'cancelle' because
   * 'a' < 'e'.
   */
  public static final int res_cancel = 0x7f0e014a;
  
  public static final int res_cancelOrder = 0x7f0e014b;
  
  public static final int res_cancellationSummary = 0x7f0e014c;
  
  public static final int res_cancelled = 0x7f0e014d;
  
  public static final int res_candidate = 0x7f0e014e;
  
  public static final int res_candidateActionMsgOne = 0x7f0e014f;
  
  public static final int res_candidateActionMsgTwo = 0x7f0e0150;
  
  public static final int res_candidateDetails = 0x7f0e0151;
  
  public static final int res_candidateInfo = 0x7f0e0152;
  
  public static final int res_candidateSuggestion = 0x7f0e0153;
  
  public static final int res_candidatesWithCount = 0x7f0e0154;
  
  public static final int res_cannotDisplaySessionInfo = 0x7f0e0155;
  
  public static final int res_cannotFetchSiteConfig = 0x7f0e0156;
  
  public static final int res_cannotMarkOfferingCompletion = 0x7f0e0157;
  
  public static final int res_cannotOpenFile = 0x7f0e0158;
  
  public static final int res_cannotShareFile = 0x7f0e0159;
  
  public static final int res_cannotShareLink = 0x7f0e015a;
  
  public static final int res_cantDeleteAttachment = 0x7f0e015b;
  
  public static final int res_cantShareThis = 0x7f0e015c;
  
  public static final int res_captureImage = 0x7f0e015d;
  
  public static final int res_captureVideo = 0x7f0e015e;
  
  public static final int res_catalog = 0x7f0e015f;
  
  public static final int res_categories = 0x7f0e0160;
  
  public static final int res_category = 0x7f0e0161;
  
  public static final int res_cellPhone = 0x7f0e0162;
  
  public static final int res_certRecertReq = 0x7f0e0163;
  
  public static final int res_certRevoked = 0x7f0e0164;
  
  public static final int res_certification = 0x7f0e0165;
  
  public static final int res_changeLanguageWarning = 0x7f0e0166;
  
  public static final int res_changePassword = 0x7f0e0167;
  
  public static final int res_charLimit = 0x7f0e0168;
  
  public static final int res_checklist = 0x7f0e0169;
  
  public static final int res_checklistApiFail = 0x7f0e016a;
  
  public static final int res_checklistDetails = 0x7f0e016b;
  
  public static final int res_checklistItems = 0x7f0e016c;
  
  public static final int res_checklistNotEval = 0x7f0e016d;
  
  public static final int res_checklistNotSuccess = 0x7f0e016e;
  
  public static final int res_city = 0x7f0e016f;
  
  public static final int res_classDetail = 0x7f0e0170;
  
  public static final int res_classDropSuccess = 0x7f0e0171;
  
  public static final int res_classID = 0x7f0e0172;
  
  public static final int res_classRegistered = 0x7f0e0173;
  
  public static final int res_classes = 0x7f0e0174;
  
  public static final int res_clear = 0x7f0e0175;
  
  public static final int res_clearDueDate = 0x7f0e0176;
  
  public static final int res_clickToInvitePeople = 0x7f0e0177;
  
  public static final int res_close = 0x7f0e0178;
  
  public static final int res_closingPlayer = 0x7f0e0179;
  
  /**
   * res_comment 0x17a, commentCount 0x17b, comments 0x17c and commentsCount 0x17d interleave
   * singular and plural forms. 'C' (0x43) < 's' (0x73) puts commentCount before comments, and the
   * prefix rule puts comments before commentsCount.
   */
  public static final int res_comment = 0x7f0e017a;
  
  public static final int res_commentCount = 0x7f0e017b;
  
  public static final int res_comments = 0x7f0e017c;
  
  public static final int res_commentsCount = 0x7f0e017d;
  
  public static final int res_compForInternalApproval = 0x7f0e017e;
  
  public static final int res_company = 0x7f0e017f;
  
  public static final int res_compatibilityColon = 0x7f0e0180;
  
  public static final int res_complete = 0x7f0e0181;
  
  public static final int res_completeChecklist = 0x7f0e0182;
  
  public static final int res_completeGoal = 0x7f0e0183;
  
  public static final int res_completed = 0x7f0e0184;
  
  public static final int res_completedExternally = 0x7f0e0185;
  
  public static final int res_confCallInstructions = 0x7f0e0186;
  
  public static final int res_conference = 0x7f0e0187;
  
  public static final int res_confirm = 0x7f0e0188;
  
  public static final int res_confirmAttachment = 0x7f0e0189;
  
  public static final int res_confirmDelete = 0x7f0e018a;
  
  public static final int res_confirmPassword = 0x7f0e018b;
  
  public static final int res_connectionAvailable = 0x7f0e018c;
  
  public static final int res_content = 0x7f0e018d;
  
  public static final int res_contentAttemptsColon = 0x7f0e018e;
  
  public static final int res_contentAvailableOffline = 0x7f0e018f;
  
  public static final int res_contentColon = 0x7f0e0190;
  
  public static final int res_contentConfirmation = 0x7f0e0191;
  
  public static final int res_contentNotFound = 0x7f0e0192;
  
  public static final int res_contentPlayer = 0x7f0e0193;
  
  public static final int res_continue = 0x7f0e0194;
  
  public static final int res_contribFile = 0x7f0e0195;
  
  public static final int res_contributeVideo = 0x7f0e0196;
  
  public static final int res_conversationRequest = 0x7f0e0197;
  
  public static final int res_cost = 0x7f0e0198;
  
  public static final int res_costCenter = 0x7f0e0199;
  
  public static final int res_country = 0x7f0e019a;
  
  public static final int res_course = 0x7f0e019b;
  
  public static final int res_courseColon = 0x7f0e019c;
  
  public static final int res_courseDescription = 0x7f0e019d;
  
  public static final int res_courseDownloaded = 0x7f0e019e;
  
  public static final int res_courseNotFound = 0x7f0e019f;
  
  public static final int res_courseOffered = 0x7f0e01a0;
  
  public static final int res_coursePendingApp = 0x7f0e01a1;
  
  public static final int res_coursePendingReg = 0x7f0e01a2;
  
  public static final int res_courseReacqReq = 0x7f0e01a3;
  
  public static final int res_courseWaitlisted = 0x7f0e01a4;
  
  public static final int res_coursesTitle = 0x7f0e01a5;
  
  public static final int res_coverLetter = 0x7f0e01a6;
  
  public static final int res_createMeetingNameError = 0x7f0e01a7;
  
  public static final int res_creditText = 0x7f0e01a8;
  
  public static final int res_credits = 0x7f0e01a9;
  
  public static final int res_current = 0x7f0e01aa;
  
  public static final int res_dataIncludeInMail = 0x7f0e01ab;
  
  public static final int res_date = 0x7f0e01ac;
  
  public static final int res_defaultInBrackets = 0x7f0e01ad;
  
  /**
   * res_deleContentConfirm at 0x1ae and res_deleContentPrompt at 0x1af both precede res_delete at
   * 0x1b0. After 'dele', 'C' (0x43) sorts below 't' (0x74).
   */
  public static final int res_deleContentConfirm = 0x7f0e01ae;
  
  public static final int res_deleContentPrompt = 0x7f0e01af;
  
  public static final int res_delete = 0x7f0e01b0;
  
  public static final int res_deleteMsg = 0x7f0e01b1;
  
  public static final int res_deleteMsgConfirmation = 0x7f0e01b2;
  
  public static final int res_delivery = 0x7f0e01b3;
  
  public static final int res_deliveryType = 0x7f0e01b4;
  
  public static final int res_description = 0x7f0e01b5;
  
  public static final int res_descriptionColon = 0x7f0e01b6;
  
  public static final int res_details = 0x7f0e01b7;
  
  public static final int res_deviceBelow30 = 0x7f0e01b8;
  
  public static final int res_discussion = 0x7f0e01b9;
  
  public static final int res_done = 0x7f0e01ba;
  
  public static final int res_download = 0x7f0e01bb;
  
  public static final int res_downloading = 0x7f0e01bc;
  
  public static final int res_downloadingFile = 0x7f0e01bd;
  
  public static final int res_downloadingImage = 0x7f0e01be;
  
  public static final int res_downloads = 0x7f0e01bf;
  
  public static final int res_drop = 0x7f0e01c0;
  
  public static final int res_dropCharges = 0x7f0e01c1;
  
  public static final int res_dropClassMessage = 0x7f0e01c2;
  
  public static final int res_due = 0x7f0e01c3;
  
  public static final int res_dueDate = 0x7f0e01c4;
  
  public static final int res_dueDateWithColon = 0x7f0e01c5;
  
  public static final int res_dueWithColon = 0x7f0e01c6;
  
  public static final int res_duration = 0x7f0e01c7;
  
  public static final int res_durationWithoutColon = 0x7f0e01c8;
  
  /**
   * res_edit at 0x1c9 leads res_editComment, editGoal, editOverallComment and editWithBracket at
   * 0x1ca to 0x1cd. They are ordered by the uppercase letter after 'edit'.
   */
  public static final int res_edit = 0x7f0e01c9;
  
  public static final int res_editComment = 0x7f0e01ca;
  
  public static final int res_editGoal = 0x7f0e01cb;
  
  public static final int res_editOverallComment = 0x7f0e01cc;
  
  public static final int res_editWithBracket = 0x7f0e01cd;
  
  public static final int res_email = 0x7f0e01ce;
  
  public static final int res_emailNoColon = 0x7f0e01cf;
  
  public static final int res_emailPassword = 0x7f0e01d0;
  
  public static final int res_endDate = 0x7f0e01d1;
  
  public static final int res_endDateWithoutColon = 0x7f0e01d2;
  
  public static final int res_endOfTest = 0x7f0e01d3;
  
  public static final int res_endateEarlier = 0x7f0e01d4;
  
  public static final int res_enrActionNotSupported = 0x7f0e01d5;
  
  public static final int res_enterCaps = 0x7f0e01d6;
  
  public static final int res_enterFileName = 0x7f0e01d7;
  
  public static final int res_enterSabaCred = 0x7f0e01d8;
  
  public static final int res_error = 0x7f0e01d9;
  
  public static final int res_errorEmptyName = 0x7f0e01da;
  
  public static final int res_errorFetchingAct = 0x7f0e01db;
  
  public static final int res_errorOpeningFile = 0x7f0e01dc;
  
  public static final int res_esignPopupTitle = 0x7f0e01dd;
  
  public static final int res_esignWarning = 0x7f0e01de;
  
  public static final int res_esignatureAuditNoReasonMsg = 0x7f0e01df;
  
  public static final int res_esignatureAuditNoReasonTitle = 0x7f0e01e0;
  
  public static final int res_esignaturePopupMsg = 0x7f0e01e1;
  
  public static final int res_essentialDoc = 0x7f0e01e2;
  
  public static final int res_evaluator = 0x7f0e01e3;
  
  public static final int res_evaluatorNotified = 0x7f0e01e4;
  
  public static final int res_evaluatorNotifiedMultiple = 0x7f0e01e5;
  
  public static final int res_evaluators = 0x7f0e01e6;
  
  public static final int res_eventStartDate = 0x7f0e01e7;
  
  public static final int res_existingAttachments = 0x7f0e01e8;
  
  public static final int res_exit = 0x7f0e01e9;
  
  public static final int res_exitSurvey = 0x7f0e01ea;
  
  public static final int res_expert = 0x7f0e01eb;
  
  public static final int res_exportFailMessage = 0x7f0e01ec;
  
  public static final int res_exportFailTitle = 0x7f0e01ed;
  
  public static final int res_exportMessage = 0x7f0e01ee;
  
  public static final int res_exportTitle = 0x7f0e01ef;
  
  public static final int res_exportToCalendar = 0x7f0e01f0;
  
  public static final int res_expressPulse = 0x7f0e01f1;
  
  /**
   * res_extendTheSession takes 0x1f2, which is 498. It is the 499th field, and its offset from
   * 0x7f0e0000 can be checked by subtracting the base: 2131624434 − 2131623936 = 498.
   */
  public static final int res_extendTheSession = 0x7f0e01f2;
  
  public static final int res_facility = 0x7f0e01f3;
  
  public static final int res_failedToDownload = 0x7f0e01f4;
  
  public static final int res_featuredCategories = 0x7f0e01f5;
  
  public static final int res_featuredLearning = 0x7f0e01f6;
  
  public static final int res_feedBackSubmitted = 0x7f0e01f7;
  
  public static final int res_feedback = 0x7f0e01f8;
  
  public static final int res_feedbackMailId = 0x7f0e01f9;
  
  public static final int res_fetchDetailFailure = 0x7f0e01fa;
  
  public static final int res_fetchInboxContentsFailed = 0x7f0e01fb;
  
  public static final int res_fetchingAnnouncements = 0x7f0e01fc;
  
  public static final int res_fetchingConfig = 0x7f0e01fd;
  
  public static final int res_fetchingContents = 0x7f0e01fe;
  
  public static final int res_fetchingDetails = 0x7f0e01ff;
  
  public static final int res_fetchingEnrDetails = 0x7f0e0200;
  
  public static final int res_fetchingInboxContents = 0x7f0e0201;
  
  public static final int res_fetchingItemContent = 0x7f0e0202;
  
  public static final int res_fetchingMsgDetails = 0x7f0e0203;
  
  public static final int res_fetchingRecommendations = 0x7f0e0204;
  
  public static final int res_fewSeconds = 0x7f0e0205;
  
  public static final int res_fewSecondsAgo = 0x7f0e0206;
  
  public static final int res_fieldIsMissing = 0x7f0e0207;
  
  public static final int res_file = 0x7f0e0208;
  
  public static final int res_fileContributed = 0x7f0e0209;
  
  public static final int res_fileName = 0x7f0e020a;
  
  /**
   * res_fileSizeExceed16MB at 0x20b precedes res_fileSizeExceed5MB at 0x20c, because the digits
   * compare as characters, '1' (0x31) < '5' (0x35), not as the numbers 16 and 5.
   * res_filename_required follows at 0x20d, since 'S' (0x53) < 'n' (0x6e).
   */
  public static final int res_fileSizeExceed16MB = 0x7f0e020b;
  
  public static final int res_fileSizeExceed5MB = 0x7f0e020c;
  
  public static final int res_filename_required = 0x7f0e020d;
  
  public static final int res_filter = 0x7f0e020e;
  
  public static final int res_filterByCompatibility = 0x7f0e020f;
  
  public static final int res_filterByStatus = 0x7f0e0210;
  
  public static final int res_filterByType = 0x7f0e0211;
  
  public static final int res_filterLowerCase = 0x7f0e0212;
  
  public static final int res_finish = 0x7f0e0213;
  
  public static final int res_finishOrExit = 0x7f0e0214;
  
  public static final int res_firstName = 0x7f0e0215;
  
  public static final int res_follow = 0x7f0e0216;
  
  public static final int res_followReqSentSucc = 0x7f0e0217;
  
  public static final int res_follows = 0x7f0e0218;
  
  public static final int res_forceUpgradeMsg = 0x7f0e0219;
  
  public static final int res_forgotPassword = 0x7f0e021a;
  
  public static final int res_free = 0x7f0e021b;
  
  public static final int res_gallery = 0x7f0e021c;
  
  public static final int res_generalFailure = 0x7f0e021d;
  
  public static final int res_getLaunchUrlFailed = 0x7f0e021e;
  
  public static final int res_gettingConfig = 0x7f0e021f;
  
  public static final int res_gettingEvaluators = 0x7f0e0220;
  
  public static final int res_goalAction = 0x7f0e0221;
  
  public static final int res_goalCompleted = 0x7f0e0222;
  
  public static final int res_goalCreatedSuccess = 0x7f0e0223;
  
  /**
   * res_goalDue at 0x224 precedes res_goalsAll at 0x225, because 'D' (0x44) sorts below 's'
   * (0x73).
   */
  public static final int res_goalDue = 0x7f0e0224;
  
  public static final int res_goalsAll = 0x7f0e0225;
  
  public static final int res_goalsObjectives = 0x7f0e0226;
  
  public static final int res_goodReading = 0x7f0e0227;
  
  public static final int res_grade = 0x7f0e0228;
  
  public static final int res_group = 0x7f0e0229;
  
  public static final int res_groups = 0x7f0e022a;
  
  public static final int res_groupsCaps = 0x7f0e022b;
  
  public static final int res_groupsSelected = 0x7f0e022c;
  
  public static final int res_groupsToJoin = 0x7f0e022d;
  
  public static final int res_guestAttendUrl = 0x7f0e022e;
  
  public static final int res_guestPlaybackUrl = 0x7f0e022f;
  
  public static final int res_guru = 0x7f0e0230;
  
  public static final int res_hiringManager = 0x7f0e0231;
  
  public static final int res_hiringTeam = 0x7f0e0232;
  
  public static final int res_home = 0x7f0e0233;
  
  public static final int res_homePhone = 0x7f0e0234;
  
  public static final int res_howItGoing = 0x7f0e0235;
  
  public static final int res_hrPartner = 0x7f0e0236;
  
  public static final int res_idCaps = 0x7f0e0237;
  
  public static final int res_idea = 0x7f0e0238;
  
  public static final int res_ideas = 0x7f0e0239;
  
  public static final int res_ignore = 0x7f0e023a;
  
  public static final int res_ignored = 0x7f0e023b;
  
  public static final int res_impressedMeBecause = 0x7f0e023c;
  
  public static final int res_impression = 0x7f0e023d;
  
  public static final int res_impressionImageMessage = 0x7f0e023e;
  
  public static final int res_impressionPostError = 0x7f0e023f;
  
  public static final int res_impressionStoredSuccess = 0x7f0e0240;
  
  public static final int res_impressionSyncInProgress = 0x7f0e0241;
  
  public static final int res_impressionSyncStarted = 0x7f0e0242;
  
  /**
   * res_impression_sent takes 0x243, between res_impressionSyncStarted at 0x242 and
   * res_impressionsSyncedSuccess at 0x244. '_' (0x5f) sorts above 'S' (0x53) but below 's' (0x73).
   */
  public static final int res_impression_sent = 0x7f0e0243;
  
  public static final int res_impressionsSyncedSuccess = 0x7f0e0244;
  
  public static final int res_inProgress = 0x7f0e0245;
  
  public static final int res_inactivityMsg = 0x7f0e0246;
  
  public static final int res_incorrectPasswordError = 0x7f0e0247;
  
  public static final int res_incorrectdateFormatFor = 0x7f0e0248;
  
  public static final int res_insert_impression = 0x7f0e0249;
  
  public static final int res_insights = 0x7f0e024a;
  
  public static final int res_instructions = 0x7f0e024b;
  
  public static final int res_instructor = 0x7f0e024c;
  
  public static final int res_instructors = 0x7f0e024d;
  
  public static final int res_interestedHigh = 0x7f0e024e;
  
  public static final int res_interestedLow = 0x7f0e024f;
  
  public static final int res_interestedMedium = 0x7f0e0250;
  
  public static final int res_intermediate = 0x7f0e0251;
  
  public static final int res_internalPosting = 0x7f0e0252;
  
  public static final int res_internetAvail = 0x7f0e0253;
  
  public static final int res_internetAvailMessage = 0x7f0e0254;
  
  public static final int res_interview = 0x7f0e0255;
  
  public static final int res_interviewCompleted = 0x7f0e0256;
  
  public static final int res_interviewListError = 0x7f0e0257;
  
  public static final int res_interviewer = 0x7f0e0258;
  
  public static final int res_interviewing = 0x7f0e0259;
  
  public static final int res_interviews = 0x7f0e025a;
  
  public static final int res_invalidBarCode = 0x7f0e025b;
  
  public static final int res_invalidEmailError = 0x7f0e025c;
  
  public static final int res_invalidQRCode = 0x7f0e025d;
  
  public static final int res_invalidServer = 0x7f0e025e;
  
  public static final int res_invalidSite = 0x7f0e025f;
  
  public static final int res_invalidURL = 0x7f0e0260;
  
  public static final int res_invalidUsernamePassword = 0x7f0e0261;
  
  public static final int res_invitePeople = 0x7f0e0262;
  
  public static final int res_invitees = 0x7f0e0263;
  
  public static final int res_issue = 0x7f0e0264;
  
  public static final int res_issues = 0x7f0e0265;
  
  public static final int res_jobBoards = 0x7f0e0266;
  
  public static final int res_jobDesc = 0x7f0e0267;
  
  public static final int res_jobFamily = 0x7f0e0268;
  
  public static final int res_jobRequisitionSummary = 0x7f0e0269;
  
  public static final int res_jobTitle = 0x7f0e026a;
  
  public static final int res_jobType = 0x7f0e026b;
  
  public static final int res_join = 0x7f0e026c;
  
  public static final int res_joinGroup = 0x7f0e026d;
  
  public static final int res_joinGrpReqSuccess = 0x7f0e026e;
  
  public static final int res_joinMeeting = 0x7f0e026f;
  
  public static final int res_keepUpToDateMeetings = 0x7f0e0270;
  
  public static final int res_landingPage = 0x7f0e0271;
  
  public static final int res_landingPageNotice = 0x7f0e0272;
  
  public static final int res_language = 0x7f0e0273;
  
  public static final int res_lastName = 0x7f0e0274;
  
  public static final int res_lastPosted = 0x7f0e0275;
  
  public static final int res_launch = 0x7f0e0276;
  
  public static final int res_launchUrlOffline = 0x7f0e0277;
  
  public static final int res_launchVCOffline = 0x7f0e0278;
  
  public static final int res_launching = 0x7f0e0279;
  
  public static final int res_launchingSabaMeeting = 0x7f0e027a;
  
  public static final int res_lead = 0x7f0e027b;
  
  public static final int res_leader = 0x7f0e027c;
  
  public static final int res_learnMore = 0x7f0e027d;
  
  public static final int res_learnMoreText = 0x7f0e027e;
  
  public static final int res_learnMoreTitle = 0x7f0e027f;
  
  public static final int res_learner = 0x7f0e0280;
  
  public static final int res_learnerColon = 0x7f0e0281;
  
  public static final int res_learnerName = 0x7f0e0282;
  
  public static final int res_learners = 0x7f0e0283;
  
  public static final int res_learningCatalog = 0x7f0e0284;
  
  public static final int res_leaveAPrivateComment = 0x7f0e0285;
  
  public static final int res_leaveAPublicComment = 0x7f0e0286;
  
  public static final int res_leaveGroup = 0x7f0e0287;
  
  public static final int res_leaveGrpReqSuccess = 0x7f0e0288;
  
  public static final int res_leaveImpression = 0x7f0e0289;
  
  /**
   * The like names run res_like 0x28a, likeAndComment 0x28b, likeAndComments 0x28c, likeCount
   * 0x28d, likes 0x28e, likesAndComment 0x28f, likesAndComments 0x290. Uppercase continuations
   * sort before the 's' that begins the plural group.
   */
  public static final int res_like = 0x7f0e028a;
  
  public static final int res_likeAndComment = 0x7f0e028b;
  
  public static final int res_likeAndComments = 0x7f0e028c;
  
  public static final int res_likeCount = 0x7f0e028d;
  
  public static final int res_likes = 0x7f0e028e;
  
  public static final int res_likesAndComment = 0x7f0e028f;
  
  public static final int res_likesAndComments = 0x7f0e0290;
  
  public static final int res_link = 0x7f0e0291;
  
  public static final int res_linkReq = 0x7f0e0292;
  
  public static final int res_linksToFollow = 0x7f0e0293;
  
  public static final int res_loading = 0x7f0e0294;
  
  public static final int res_location = 0x7f0e0295;
  
  public static final int res_logOut = 0x7f0e0296;
  
  public static final int res_loggedInAs = 0x7f0e0297;
  
  public static final int res_loginFailed = 0x7f0e0298;
  
  public static final int res_loginFailedMaintenance = 0x7f0e0299;
  
  public static final int res_management = 0x7f0e029a;
  
  public static final int res_manager = 0x7f0e029b;
  
  public static final int res_mandatory = 0x7f0e029c;
  
  public static final int res_mandatoryUndone = 0x7f0e029d;
  
  public static final int res_map = 0x7f0e029e;
  
  public static final int res_mark = 0x7f0e029f;
  
  public static final int res_markAttendance = 0x7f0e02a0;
  
  public static final int res_markAttendanceFailure = 0x7f0e02a1;
  
  public static final int res_markCandidate = 0x7f0e02a2;
  
  public static final int res_markComplete = 0x7f0e02a3;
  
  public static final int res_markDeliverMsg = 0x7f0e02a4;
  
  public static final int res_markInterestedHigh = 0x7f0e02a5;
  
  public static final int res_markInterestedLow = 0x7f0e02a6;
  
  public static final int res_markInterestedMedium = 0x7f0e02a7;
  
  public static final int res_markInterviewCompleted = 0x7f0e02a8;
  
  public static final int res_markRejected = 0x7f0e02a9;
  
  public static final int res_markReviewed = 0x7f0e02aa;
  
  /**
   * res_markall at 0x2ab follows res_markReviewed at 0x2aa, since 'R' (0x52) sorts below 'a'
   * (0x61). The all-lowercase form is therefore last among the mark names.
   */
  public static final int res_markall = 0x7f0e02ab;
  
  public static final int res_master = 0x7f0e02ac;
  
  public static final int res_mayReqYourAttention = 0x7f0e02ad;
  
  public static final int res_me = 0x7f0e02ae;
  
  public static final int res_meetNow = 0x7f0e02af;
  
  public static final int res_meeting = 0x7f0e02b0;
  
  public static final int res_meetingCreated = 0x7f0e02b1;
  
  public static final int res_meetingId = 0x7f0e02b2;
  
  public static final int res_meetingInPast = 0x7f0e02b3;
  
  public static final int res_meetingReqToJoinRec = 0x7f0e02b4;
  
  public static final int res_meetingReqToJoinVS = 0x7f0e02b5;
  
  public static final int res_meetingSettings = 0x7f0e02b6;
  
  public static final int res_meetingTopic = 0x7f0e02b7;
  
  public static final int res_meetingType = 0x7f0e02b8;
  
  public static final int res_members = 0x7f0e02b9;
  
  public static final int res_message = 0x7f0e02ba;
  
  public static final int res_messageCenter = 0x7f0e02bb;
  
  public static final int res_messages = 0x7f0e02bc;
  
  public static final int res_mobile = 0x7f0e02bd;
  
  public static final int res_msgSentSuccessfully = 0x7f0e02be;
  
  public static final int res_my = 0x7f0e02bf;
  
  public static final int res_myActitivies = 0x7f0e02c0;
  
  public static final int res_myAlternateTeam = 0x7f0e02c1;
  
  public static final int res_myConnections = 0x7f0e02c2;
  
  public static final int res_myCourses = 0x7f0e02c3;
  
  public static final int res_myData = 0x7f0e02c4;
  
  public static final int res_myDirectTeam = 0x7f0e02c5;
  
  public static final int res_myGroups = 0x7f0e02c6;
  
  public static final int res_myLearning = 0x7f0e02c7;
  
  public static final int res_myProfile = 0x7f0e02c8;
  
  public static final int res_mySchedule = 0x7f0e02c9;
  
  public static final int res_myTags = 0x7f0e02ca;
  
  public static final int res_myUpcomingCourses = 0x7f0e02cb;
  
  public static final int res_myViews = 0x7f0e02cc;
  
  public static final int res_myWorkspace = 0x7f0e02cd;
  
  public static final int res_name = 0x7f0e02ce;
  
  public static final int res_needReview = 0x7f0e02cf;
  
  public static final int res_networkCallFailed = 0x7f0e02d0;
  
  public static final int res_networkError = 0x7f0e02d1;
  
  public static final int res_networkUnavailable = 0x7f0e02d2;
  
  public static final int res_newGroups = 0x7f0e02d3;
  
  public static final int res_newLearning = 0x7f0e02d4;
  
  public static final int res_newMsg = 0x7f0e02d5;
  
  public static final int res_newPassword = 0x7f0e02d6;
  
  public static final int res_next = 0x7f0e02d7;
  
  public static final int res_no = 0x7f0e02d8;
  
  public static final int res_noActivities = 0x7f0e02d9;
  
  public static final int res_noAnnouncements = 0x7f0e02da;
  
  public static final int res_noAppFoundToSendEmail = 0x7f0e02db;
  
  public static final int res_noAttachmentsAvailable = 0x7f0e02dc;
  
  public static final int res_noCandidates = 0x7f0e02dd;
  
  public static final int res_noClasses = 0x7f0e02de;
  
  public static final int res_noCommentsAdded = 0x7f0e02df;
  
  public static final int res_noCommentsForCan = 0x7f0e02e0;
  
  public static final int res_noConnectionAvailable = 0x7f0e02e1;
  
  public static final int res_noData = 0x7f0e02e2;
  
  public static final int res_noDescAvail = 0x7f0e02e3;
  
  public static final int res_noEnrollments = 0x7f0e02e4;
  
  public static final int res_noGoalDeletePrev = 0x7f0e02e5;
  
  public static final int res_noGroupsSelected = 0x7f0e02e6;
  
  public static final int res_noInternetAvail = 0x7f0e02e7;
  
  public static final int res_noInternetMessage = 0x7f0e02e8;
  
  public static final int res_noLaunchUrlAvail = 0x7f0e02e9;
  
  public static final int res_noLearners = 0x7f0e02ea;
  
  public static final int res_noLearningItemsFound = 0x7f0e02eb;
  
  /**
   * res_noObjAvail takes 0x2ec, which is 748. As with every field here, the low half counts fields
   * declared before it.
   */
  public static final int res_noObjAvail = 0x7f0e02ec;
  
  public static final int res_noOfPage = 0x7f0e02ed;
  
  public static final int res_noOfPages = 0x7f0e02ee;
  
  public static final int res_noPage = 0x7f0e02ef;
  
  public static final int res_noPrerequisites = 0x7f0e02f0;
  
  public static final int res_noQRCode = 0x7f0e02f1;
  
  public static final int res_noRecommendation = 0x7f0e02f2;
  
  public static final int res_noRecordingsAvailable = 0x7f0e02f3;
  
  public static final int res_noRecordsAvailable = 0x7f0e02f4;
  
  public static final int res_noRefAvail = 0x7f0e02f5;
  
  public static final int res_noRequisitionAvail = 0x7f0e02f6;
  
  public static final int res_noResults = 0x7f0e02f7;
  
  public static final int res_noResumeError = 0x7f0e02f8;
  
  public static final int res_noSabaMeeting = 0x7f0e02f9;
  
  public static final int res_noSubcatsAvl = 0x7f0e02fa;
  
  public static final int res_noTeam = 0x7f0e02fb;
  
  /**
   * res_noToDoAvail 0x2fc, res_noprivilege 0x2fd and res_noresultfound 0x2fe sort 'T' (0x54) < 'p'
   * (0x70) < 'r' (0x72). res_not at 0x2ff follows because 'r' < 't'.
   */
  public static final int res_noToDoAvail = 0x7f0e02fc;
  
  public static final int res_noprivilege = 0x7f0e02fd;
  
  public static final int res_noresultfound = 0x7f0e02fe;
  
  public static final int res_not = 0x7f0e02ff;
  
  /**
   * res_notApplicable takes 0x300, which is 768. The low byte rolls over from 0xff to 0x00 while
   * the value still rises by exactly one from res_not at 0x2ff, so the progression needs no
   * special step at byte boundaries.
   */
  public static final int res_notApplicable = 0x7f0e0300;
  
  public static final int res_notAvailable = 0x7f0e0301;
  
  public static final int res_notDeviceCompatible = 0x7f0e0302;
  
  public static final int res_notEval = 0x7f0e0303;
  
  public static final int res_notNow = 0x7f0e0304;
  
  public static final int res_notRatedYet = 0x7f0e0305;
  
  public static final int res_notRegistered = 0x7f0e0306;
  
  public static final int res_notSupportedAsses = 0x7f0e0307;
  
  public static final int res_notes = 0x7f0e0308;
  
  public static final int res_notifications = 0x7f0e0309;
  
  public static final int res_notify = 0x7f0e030a;
  
  public static final int res_notifyUpgradeMsg = 0x7f0e030b;
  
  public static final int res_notifyingEvaluator = 0x7f0e030c;
  
  public static final int res_novice = 0x7f0e030d;
  
  public static final int res_nudge = 0x7f0e030e;
  
  public static final int res_numOfQues = 0x7f0e030f;
  
  public static final int res_objectives = 0x7f0e0310;
  
  public static final int res_objectivesColon = 0x7f0e0311;
  
  public static final int res_of = 0x7f0e0312;
  
  public static final int res_off = 0x7f0e0313;
  
  public static final int res_offerInfo = 0x7f0e0314;
  
  public static final int res_offerTitle = 0x7f0e0315;
  
  public static final int res_offeredSalary = 0x7f0e0316;
  
  public static final int res_offlineMessage = 0x7f0e0317;
  
  public static final int res_offlineNoCourseDetails = 0x7f0e0318;
  
  public static final int res_offlineNoEnrDetails = 0x7f0e0319;
  
  public static final int res_offlineNoEnrollments = 0x7f0e031a;
  
  public static final int res_ok = 0x7f0e031b;
  
  public static final int res_on = 0x7f0e031c;
  
  public static final int res_onHold = 0x7f0e031d;
  
  public static final int res_onTarget = 0x7f0e031e;
  
  public static final int res_oneLeader = 0x7f0e031f;
  
  public static final int res_onlyCompatible = 0x7f0e0320;
  
  public static final int res_onlyMark = 0x7f0e0321;
  
  public static final int res_otherComment = 0x7f0e0322;
  
  public static final int res_otherComments = 0x7f0e0323;
  
  public static final int res_otherReviewerAnswer = 0x7f0e0324;
  
  public static final int res_otherReviewerRating = 0x7f0e0325;
  
  public static final int res_overallComments = 0x7f0e0326;
  
  public static final int res_overdueInBracket = 0x7f0e0327;
  
  public static final int res_owner = 0x7f0e0328;
  
  /**
   * res_pQ at 0x329 is a prefix of res_pQScore at 0x32a, and both precede res_page at 0x32b,
   * because 'Q' (0x51) sorts below 'a' (0x61).
   */
  public static final int res_pQ = 0x7f0e0329;
  
  public static final int res_pQScore = 0x7f0e032a;
  
  public static final int res_page = 0x7f0e032b;
  
  public static final int res_pages = 0x7f0e032c;
  
  public static final int res_pagesNoCaps = 0x7f0e032d;
  
  public static final int res_panoptoNotSupported = 0x7f0e032e;
  
  public static final int res_parentGoal = 0x7f0e032f;
  
  public static final int res_participant = 0x7f0e0330;
  
  public static final int res_passingScore = 0x7f0e0331;
  
  public static final int res_password = 0x7f0e0332;
  
  public static final int res_passwordCantEmpty = 0x7f0e0333;
  
  public static final int res_passwordChangedOnScreen = 0x7f0e0334;
  
  public static final int res_passwordColon = 0x7f0e0335;
  
  public static final int res_passwordEmail = 0x7f0e0336;
  
  public static final int res_passwordNotmatch = 0x7f0e0337;
  
  public static final int res_passwordReq = 0x7f0e0338;
  
  public static final int res_pathDetails = 0x7f0e0339;
  
  public static final int res_pending = 0x7f0e033a;
  
  public static final int res_pendingAction = 0x7f0e033b;
  
  public static final int res_pendingEvaluation = 0x7f0e033c;
  
  public static final int res_people = 0x7f0e033d;
  
  public static final int res_peopleIFollow = 0x7f0e033e;
  
  public static final int res_peopleSearch = 0x7f0e033f;
  
  public static final int res_peopleToFollow = 0x7f0e0340;
  
  public static final int res_peopleYouFollow = 0x7f0e0341;
  
  public static final int res_perComplete = 0x7f0e0342;
  
  public static final int res_performingAction = 0x7f0e0343;
  
  public static final int res_person = 0x7f0e0344;
  
  public static final int res_phoneNum1 = 0x7f0e0345;
  
  public static final int res_phoneNum2 = 0x7f0e0346;
  
  public static final int res_photo = 0x7f0e0347;
  
  public static final int res_playback = 0x7f0e0348;
  
  public static final int res_pleaseEnterImpressionComment = 0x7f0e0349;
  
  public static final int res_pleaseSelectImpressionRating = 0x7f0e034a;
  
  public static final int res_pleaseWait = 0x7f0e034b;
  
  public static final int res_pleaseWaitForUploadToComplete = 0x7f0e034c;
  
  public static final int res_pleasespecifyAReason = 0x7f0e034d;
  
  public static final int res_plsEnterConvText = 0x7f0e034e;
  
  public static final int res_plusGoal = 0x7f0e034f;
  
  public static final int res_popularLearning = 0x7f0e0350;
  
  public static final int res_popularPages = 0x7f0e0351;
  
  public static final int res_post = 0x7f0e0352;
  
  public static final int res_postConvFailure = 0x7f0e0353;
  
  public static final int res_postImageFailure = 0x7f0e0354;
  
  public static final int res_postTest = 0x7f0e0355;
  
  public static final int res_postingConv = 0x7f0e0356;
  
  public static final int res_postingImage = 0x7f0e0357;
  
  public static final int res_postingLink = 0x7f0e0358;
  
  public static final int res_preTest = 0x7f0e0359;
  
  public static final int res_preferredName = 0x7f0e035a;
  
  public static final int res_prerequisites = 0x7f0e035b;
  
  public static final int res_present = 0x7f0e035c;
  
  public static final int res_presenter = 0x7f0e035d;
  
  public static final int res_previous = 0x7f0e035e;
  
  public static final int res_price = 0x7f0e035f;
  
  public static final int res_private = 0x7f0e0360;
  
  public static final int res_privateCaps = 0x7f0e0361;
  
  public static final int res_privateGrpMsg = 0x7f0e0362;
  
  public static final int res_privateMessage = 0x7f0e0363;
  
  public static final int res_pro = 0x7f0e0364;
  
  public static final int res_processStatus = 0x7f0e0365;
  
  public static final int res_proctorAuthFailed = 0x7f0e0366;
  
  public static final int res_proctorAuthentication = 0x7f0e0367;
  
  public static final int res_proctorUsername = 0x7f0e0368;
  
  public static final int res_proficiency_levels = 0x7f0e0369;
  
  public static final int res_progress = 0x7f0e036a;
  
  public static final int res_public = 0x7f0e036b;
  
  public static final int res_publicColon = 0x7f0e036c;
  
  public static final int res_publishingVideo = 0x7f0e036d;
  
  public static final int res_pulse = 0x7f0e036e;
  
  public static final int res_qualifications = 0x7f0e036f;
  
  public static final int res_quesUnanswered = 0x7f0e0370;
  
  public static final int res_questionList = 0x7f0e0371;
  
  public static final int res_questions = 0x7f0e0372;
  
  public static final int res_questionsNotAnswered = 0x7f0e0373;
  
  public static final int res_questionsUnanswered = 0x7f0e0374;
  
  public static final int res_rateExp = 0x7f0e0375;
  
  public static final int res_ratePot = 0x7f0e0376;
  
  public static final int res_ratings = 0x7f0e0377;
  
  public static final int res_readMore = 0x7f0e0378;
  
  public static final int res_readNUnderstood = 0x7f0e0379;
  
  public static final int res_reasonReq = 0x7f0e037a;
  
  public static final int res_reasonWithoutColon = 0x7f0e037b;
  
  /**
   * res_reason_with_colon at 0x37c comes after res_reasonWithoutColon at 0x37b, since '_' (0x5f)
   * sorts above 'W' (0x57).
   */
  public static final int res_reason_with_colon = 0x7f0e037c;
  
  public static final int res_recentAct = 0x7f0e037d;
  
  public static final int res_recentActivities = 0x7f0e037e;
  
  public static final int res_recentActivityLowerCase = 0x7f0e037f;
  
  public static final int res_recentRecording = 0x7f0e0380;
  
  public static final int res_recentUpdates = 0x7f0e0381;
  
  public static final int res_recommendation = 0x7f0e0382;
  
  public static final int res_recommended = 0x7f0e0383;
  
  public static final int res_recommendedPeople = 0x7f0e0384;
  
  public static final int res_recordings = 0x7f0e0385;
  
  public static final int res_recurringCourse = 0x7f0e0386;
  
  public static final int res_references = 0x7f0e0387;
  
  public static final int res_referencesColon = 0x7f0e0388;
  
  public static final int res_refreshingDetails = 0x7f0e0389;
  
  public static final int res_regAlreadyMarked = 0x7f0e038a;
  
  public static final int res_regNotConfirmed = 0x7f0e038b;
  
  public static final int res_register = 0x7f0e038c;
  
  public static final int res_registerConfirm = 0x7f0e038d;
  
  public static final int res_registerFailure = 0x7f0e038e;
  
  public static final int res_registerFailureWithReasons = 0x7f0e038f;
  
  public static final int res_registerNotSupported = 0x7f0e0390;
  
  public static final int res_registerSuccess = 0x7f0e0391;
  
  public static final int res_registerSuccessMarkAtendance = 0x7f0e0392;
  
  public static final int res_registerWarningsPost = 0x7f0e0393;
  
  public static final int res_registerWarningsPre = 0x7f0e0394;
  
  public static final int res_registerWithSeatsFull = 0x7f0e0395;
  
  public static final int res_registered = 0x7f0e0396;
  
  public static final int res_registering = 0x7f0e0397;
  
  public static final int res_registrationDate = 0x7f0e0398;
  
  public static final int res_reject = 0x7f0e0399;
  
  public static final int res_rejectSuccessful = 0x7f0e039a;
  
  public static final int res_rejected = 0x7f0e039b;
  
  /**
   * res_remCharCount255 takes 0x39c, after res_rejected at 0x39b, because 'm' (0x6d) follows 'j'
   * (0x6a). The trailing digits are plain characters of the name and play no part in ordering
   * here.
   */
  public static final int res_remCharCount255 = 0x7f0e039c;
  
  public static final int res_remediation = 0x7f0e039d;
  
  public static final int res_removeContent = 0x7f0e039e;
  
  public static final int res_removeContentSpc = 0x7f0e039f;
  
  public static final int res_removeMsg = 0x7f0e03a0;
  
  public static final int res_reply = 0x7f0e03a1;
  
  public static final int res_replyNotAllowed = 0x7f0e03a2;
  
  public static final int res_reqEvalSent = 0x7f0e03a3;
  
  public static final int res_reqYourAttention = 0x7f0e03a4;
  
  public static final int res_requestEvaluation = 0x7f0e03a5;
  
  public static final int res_requestToJoin = 0x7f0e03a6;
  
  public static final int res_required = 0x7f0e03a7;
  
  public static final int res_requiredColon = 0x7f0e03a8;
  
  public static final int res_requiresTravel = 0x7f0e03a9;
  
  public static final int res_requisitionActivity = 0x7f0e03aa;
  
  public static final int res_requisitionInfo = 0x7f0e03ab;
  
  public static final int res_resourceType = 0x7f0e03ac;
  
  public static final int res_resources = 0x7f0e03ad;
  
  public static final int res_restrictionText1 = 0x7f0e03ae;
  
  public static final int res_restrictionText2 = 0x7f0e03af;
  
  public static final int res_restrictions = 0x7f0e03b0;
  
  public static final int res_results = 0x7f0e03b1;
  
  public static final int res_resume = 0x7f0e03b2;
  
  public static final int res_resumeNotFound = 0x7f0e03b3;
  
  public static final int res_review = 0x7f0e03b4;
  
  public static final int res_reviewMode = 0x7f0e03b5;
  
  public static final int res_reviewValidation = 0x7f0e03b6;
  
  public static final int res_reviewed = 0x7f0e03b7;
  
  public static final int res_reviewer = 0x7f0e03b8;
  
  public static final int res_reviews = 0x7f0e03b9;
  
  public static final int res_rockstar = 0x7f0e03ba;
  
  public static final int res_role = 0x7f0e03bb;
  
  public static final int res_room = 0x7f0e03bc;
  
  public static final int res_rootedDeviceMessageSpc = 0x7f0e03bd;
  
  public static final int res_saba = 0x7f0e03be;
  
  public static final int res_sabaCloudCom = 0x7f0e03bf;
  
  public static final int res_sabaMeetingJoinNow = 0x7f0e03c0;
  
  public static final int res_sabaMeetings = 0x7f0e03c1;
  
  public static final int res_sabaVideoViewPersmission = 0x7f0e03c2;
  
  public static final int res_salaryInfo = 0x7f0e03c3;
  
  public static final int res_salaryType = 0x7f0e03c4;
  
  public static final int res_samlEsignatureWarning = 0x7f0e03c5;
  
  public static final int res_samlInactivityMsg = 0x7f0e03c6;
  
  public static final int res_samlLoginMsg = 0x7f0e03c7;
  
  public static final int res_save = 0x7f0e03c8;
  
  public static final int res_scanMyQRCode = 0x7f0e03c9;
  
  public static final int res_scanQrCode = 0x7f0e03ca;
  
  public static final int res_scheduleAMeeting = 0x7f0e03cb;
  
  public static final int res_scheduleMeeting = 0x7f0e03cc;
  
  public static final int res_score = 0x7f0e03cd;
  
  public static final int res_scoreColon = 0x7f0e03ce;
  
  public static final int res_scorecard = 0x7f0e03cf;
  
  public static final int res_scormLaunchOffline = 0x7f0e03d0;
  
  public static final int res_screenerRecruiter = 0x7f0e03d1;
  
  public static final int res_searchCandidate = 0x7f0e03d2;
  
  public static final int res_searchText = 0x7f0e03d3;
  
  public static final int res_searchTitle = 0x7f0e03d4;
  
  public static final int res_searching = 0x7f0e03d5;
  
  public static final int res_secAllCourses = 0x7f0e03d6;
  
  public static final int res_secretCaps = 0x7f0e03d7;
  
  public static final int res_secretQuestions = 0x7f0e03d8;
  
  public static final int res_seeAll = 0x7f0e03d9;
  
  public static final int res_select = 0x7f0e03da;
  
  public static final int res_selectASession = 0x7f0e03db;
  
  public static final int res_selectAnOption = 0x7f0e03dc;
  
  public static final int res_selectDate = 0x7f0e03dd;
  
  public static final int res_selectEval = 0x7f0e03de;
  
  public static final int res_selectLandingPage = 0x7f0e03df;
  
  public static final int res_selectLanguage = 0x7f0e03e0;
  
  public static final int res_selectLearner = 0x7f0e03e1;
  
  public static final int res_selectNoSpace = 0x7f0e03e2;
  
  public static final int res_selectOne = 0x7f0e03e3;
  
  public static final int res_selectSort = 0x7f0e03e4;
  
  public static final int res_selectStatus = 0x7f0e03e5;
  
  public static final int res_selectTime = 0x7f0e03e6;
  
  public static final int res_selectType = 0x7f0e03e7;
  
  /**
   * res_select_learner takes 0x3e8, which is 1000, after res_selectType at 0x3e7 (999), since '_'
   * (0x5f) sorts above 'T' (0x54). The decimal value is 2131623936 + 1000 = 2131624936.
   */
  public static final int res_select_learner = 0x7f0e03e8;
  
  public static final int res_send = 0x7f0e03e9;
  
  public static final int res_sendMessage = 0x7f0e03ea;
  
  public static final int res_sendmail = 0x7f0e03eb;
  
  public static final int res_server = 0x7f0e03ec;
  
  public static final int res_serverNameReq = 0x7f0e03ed;
  
  public static final int res_session = 0x7f0e03ee;
  
  public static final int res_sessionColon = 0x7f0e03ef;
  
  public static final int res_sessionNotStarted = 0x7f0e03f0;
  
  public static final int res_setDefaultPath = 0x7f0e03f1;
  
  public static final int res_setGoal = 0x7f0e03f2;
  
  public static final int res_settings = 0x7f0e03f3;
  
  public static final int res_share = 0x7f0e03f4;
  
  public static final int res_shareRequestSentSuccessfully = 0x7f0e03f5;
  
  public static final int res_shareResource = 0x7f0e03f6;
  
  public static final int res_shareWith = 0x7f0e03f7;
  
  public static final int res_sharedDevice = 0x7f0e03f8;
  
  public static final int res_sharedWith = 0x7f0e03f9;
  
  public static final int res_sharedWithYou = 0x7f0e03fa;
  
  public static final int res_showPulseAfterXDays = 0x7f0e03fb;
  
  public static final int res_showPulseError = 0x7f0e03fc;
  
  public static final int res_showPulseTomorrow = 0x7f0e03fd;
  
  /**
   * The sign names run res_signIn 0x3fe, signInCaps 0x3ff, signOff 0x400, signOn 0x401, signedOff
   * 0x402, signingIn 0x403. 'O' (0x4f) < 'e' (0x65) < 'i' (0x69) after 'sign', and 0x400 (1024) is
   * crossed with no gap.
   */
  public static final int res_signIn = 0x7f0e03fe;
  
  public static final int res_signInCaps = 0x7f0e03ff;
  
  public static final int res_signOff = 0x7f0e0400;
  
  public static final int res_signOn = 0x7f0e0401;
  
  public static final int res_signedOff = 0x7f0e0402;
  
  public static final int res_signingIn = 0x7f0e0403;
  
  public static final int res_siteName = 0x7f0e0404;
  
  public static final int res_siteNameReq = 0x7f0e0405;
  
  public static final int res_skillDevelopment = 0x7f0e0406;
  
  public static final int res_someProbOccurred = 0x7f0e0407;
  
  public static final int res_sortAlphabetically = 0x7f0e0408;
  
  public static final int res_sortByField = 0x7f0e0409;
  
  public static final int res_sortColon = 0x7f0e040a;
  
  public static final int res_sortCourseBy = 0x7f0e040b;
  
  public static final int res_sortDueDate = 0x7f0e040c;
  
  public static final int res_sortEventRegDate = 0x7f0e040d;
  
  public static final int res_sortEventStartDate = 0x7f0e040e;
  
  public static final int res_source = 0x7f0e040f;
  
  public static final int res_specifyAReason = 0x7f0e0410;
  
  public static final int res_start = 0x7f0e0411;
  
  public static final int res_startAConversation = 0x7f0e0412;
  
  public static final int res_startAConversationWith = 0x7f0e0413;
  
  public static final int res_startConversation = 0x7f0e0414;
  
  public static final int res_startDate = 0x7f0e0415;
  
  public static final int res_startDateWithoutColon = 0x7f0e0416;
  
  public static final int res_startingMeetingPleaseWait = 0x7f0e0417;
  
  public static final int res_stateProvince = 0x7f0e0418;
  
  public static final int res_status = 0x7f0e0419;
  
  public static final int res_statusColon = 0x7f0e041a;
  
  public static final int res_stopFollow = 0x7f0e041b;
  
  public static final int res_stopFollowReqSentSucc = 0x7f0e041c;
  
  public static final int res_subGoal = 0x7f0e041d;
  
  public static final int res_subcategories = 0x7f0e041e;
  
  public static final int res_submit = 0x7f0e041f;
  
  public static final int res_submitChecklist = 0x7f0e0420;
  
  /**
   * res_successful at 0x421 precedes res_successfulCaps at 0x422 by the prefix rule. Both come
   * right after res_submitChecklist at 0x420, since 'b' (0x62) < 'c' (0x63).
   */
  public static final int res_successful = 0x7f0e0421;
  
  public static final int res_successfulCaps = 0x7f0e0422;
  
  public static final int res_summary = 0x7f0e0423;
  
  public static final int res_summarySection = 0x7f0e0424;
  
  public static final int res_syncFailed = 0x7f0e0425;
  
  public static final int res_syncInProgressLaunch = 0x7f0e0426;
  
  public static final int res_syncInProgressLogout = 0x7f0e0427;
  
  public static final int res_syncInProgressSignOff = 0x7f0e0428;
  
  public static final int res_syncQuery = 0x7f0e0429;
  
  public static final int res_syncTitle = 0x7f0e042a;
  
  public static final int res_syncing = 0x7f0e042b;
  
  public static final int res_targetDate = 0x7f0e042c;
  
  public static final int res_taskAttachmentMsg = 0x7f0e042d;
  
  public static final int res_taskCompletedMsg = 0x7f0e042e;
  
  public static final int res_taskNotifyText = 0x7f0e042f;
  
  public static final int res_telOnly = 0x7f0e0430;
  
  public static final int res_teleConfInfo = 0x7f0e0431;
  
  public static final int res_termsNConditons = 0x7f0e0432;
  
  public static final int res_termsOfUse = 0x7f0e0433;
  
  public static final int res_termsOfUseText = 0x7f0e0434;
  
  public static final int res_testScore = 0x7f0e0435;
  
  public static final int res_testStatus = 0x7f0e0436;
  
  public static final int res_thankForCompletingSurvey = 0x7f0e0437;
  
  public static final int res_thereAre = 0x7f0e0438;
  
  public static final int res_timTitle = 0x7f0e0439;
  
  public static final int res_time = 0x7f0e043a;
  
  public static final int res_timeLimit = 0x7f0e043b;
  
  public static final int res_timeRemaining = 0x7f0e043c;
  
  public static final int res_timeZone = 0x7f0e043d;
  
  public static final int res_title = 0x7f0e043e;
  
  public static final int res_titleAndDesc = 0x7f0e043f;
  
  public static final int res_titleCompensation = 0x7f0e0440;
  
  public static final int res_titleLearning = 0x7f0e0441;
  
  public static final int res_titleMyGoals = 0x7f0e0442;
  
  public static final int res_titleMyMeetings = 0x7f0e0443;
  
  public static final int res_titleMyProfile = 0x7f0e0444;
  
  public static final int res_titleMyTeam = 0x7f0e0445;
  
  public static final int res_titleRecruiting = 0x7f0e0446;
  
  public static final int res_titleReq = 0x7f0e0447;
  
  public static final int res_to = 0x7f0e0448;
  
  public static final int res_toReportIssue = 0x7f0e0449;
  
  public static final int res_toUnlock = 0x7f0e044a;
  
  public static final int res_todos = 0x7f0e044b;
  
  public static final int res_tokenExpired = 0x7f0e044c;
  
  public static final int res_topRecommendation = 0x7f0e044d;
  
  public static final int res_topic = 0x7f0e044e;
  
  public static final int res_topicResult = 0x7f0e044f;
  
  public static final int res_transform = 0x7f0e0450;
  
  public static final int res_trustCertError = 0x7f0e0451;
  
  public static final int res_typeColon = 0x7f0e0452;
  
  public static final int res_typeCurriculum = 0x7f0e0453;
  
  public static final int res_typeEvaluation = 0x7f0e0454;
  
  public static final int res_typeEvaluations = 0x7f0e0455;
  
  public static final int res_unAnswered = 0x7f0e0456;
  
  public static final int res_unableToConnectToServer = 0x7f0e0457;
  
  public static final int res_unableToLoginCheckCred = 0x7f0e0458;
  
  public static final int res_unarchive = 0x7f0e0459;
  
  public static final int res_unlike = 0x7f0e045a;
  
  public static final int res_unread = 0x7f0e045b;
  
  public static final int res_unsuccessful = 0x7f0e045c;
  
  public static final int res_unsuccessfulCaps = 0x7f0e045d;
  
  public static final int res_unsupportedType = 0x7f0e045e;
  
  public static final int res_upcomingInterviews = 0x7f0e045f;
  
  public static final int res_update = 0x7f0e0460;
  
  public static final int res_url = 0x7f0e0461;
  
  public static final int res_urlNotSupported = 0x7f0e0462;
  
  public static final int res_useExitBtn = 0x7f0e0463;
  
  public static final int res_usefulCourses = 0x7f0e0464;
  
  public static final int res_userNameOREmailReq = 0x7f0e0465;
  
  public static final int res_userNameReq = 0x7f0e0466;
  
  public static final int res_username = 0x7f0e0467;
  
  public static final int res_usernameColon = 0x7f0e0468;
  
  public static final int res_verify = 0x7f0e0469;
  
  public static final int res_version = 0x7f0e046a;
  
  public static final int res_very = 0x7f0e046b;
  
  public static final int res_video = 0x7f0e046c;
  
  public static final int res_videoLimit = 0x7f0e046d;
  
  public static final int res_videoUpload = 0x7f0e046e;
  
  public static final int res_videoUploadComplete = 0x7f0e046f;
  
  public static final int res_videoUploadFailed = 0x7f0e0470;
  
  public static final int res_videoUploadInProgress = 0x7f0e0471;
  
  public static final int res_view = 0x7f0e0472;
  
  public static final int res_viewAll = 0x7f0e0473;
  
  public static final int res_viewDetails = 0x7f0e0474;
  
  public static final int res_visibleTo = 0x7f0e0475;
  
  public static final int res_voip = 0x7f0e0476;
  
  public static final int res_voipTel = 0x7f0e0477;
  
  public static final int res_wait = 0x7f0e0478;
  
  public static final int res_waiting = 0x7f0e0479;
  
  public static final int res_waitingForVideo = 0x7f0e047a;
  
  public static final int res_walkinRegister = 0x7f0e047b;
  
  public static final int res_walkinRegisterSuccess = 0x7f0e047c;
  
  public static final int res_walkinRegisterSuccessMarkAtendance = 0x7f0e047d;
  
  public static final int res_walkinSeatsFull = 0x7f0e047e;
  
  public static final int res_warning = 0x7f0e047f;
  
  public static final int res_wayYouWork = 0x7f0e0480;
  
  public static final int res_weight = 0x7f0e0481;
  
  public static final int res_welcome = 0x7f0e0482;
  
  public static final int res_welcomeToAssess = 0x7f0e0483;
  
  public static final int res_whatsNew = 0x7f0e0484;
  
  public static final int res_workPhone = 0x7f0e0485;
  
  public static final int res_workSpaces = 0x7f0e0486;
  
  public static final int res_writeAComment = 0x7f0e0487;
  
  public static final int res_writing_assistant = 0x7f0e0488;
  
  /**
   * res_yes takes 0x489, which is 1161. Its decimal value is 2131623936 + 1161 = 2131625097.
   */
  public static final int res_yes = 0x7f0e0489;
  
  public static final int res_yourOverallRating = 0x7f0e048a;
  
  public static final int res_yourThoughtsOnFile = 0x7f0e048b;
  
  public static final int res_yourThoughtsonLink = 0x7f0e048c;
  
  /**
   * res_zipCode at 0x48d, which is 1165, closes the res_ run. searchCountWeight follows at 0x48e
   * because 'r' (0x72) sorts below 's' (0x73) at the first character.
   */
  public static final int res_zipCode = 0x7f0e048d;
  
  public static final int searchCountWeight = 0x7f0e048e;
  
  public static final int searchIconWeight = 0x7f0e048f;
  
  public static final int searchNameWeight = 0x7f0e0490;
  
  /**
   * search_menu_title takes 0x491, after searchNameWeight at 0x490, since 'N' (0x4e) sorts below
   * '_' (0x5f). The underscore name is therefore last among the search names.
   */
  public static final int search_menu_title = 0x7f0e0491;
  
  /**
   * secAppName at 0x492 is a prefix of secAppNameForGood at 0x493, and settingsPageWeigth at 0x494
   * follows. 'c' (0x63) < 't' (0x74) at the third character.
   */
  public static final int secAppName = 0x7f0e0492;
  
  public static final int secAppNameForGood = 0x7f0e0493;
  
  public static final int settingsPageWeigth = 0x7f0e0494;
  
  public static final int spcAppName = 0x7f0e0495;
  
  public static final int spcAppNameWithSaba = 0x7f0e0496;
  
  /**
   * status_bar_notification_info_overflow takes 0x497. 'st' sorts after 'sp' ('p' < 't') and
   * before 'sw', which opens the swipeRefreshPosition names.
   */
  public static final int status_bar_notification_info_overflow = 0x7f0e0497;
  
  /**
   * The eight swipeRefreshPosition names fill 0x498 to 0x49f. They order by suffix, ActivityList,
   * InstructorResult, Profile, StartConv, StartConvFile, TeamOverView, Workspace, WorkspaceDetail,
   * with each prefix pair in shorter-first order.
   */
  public static final int swipeRefreshPositionActivityList = 0x7f0e0498;
  
  public static final int swipeRefreshPositionInstructorResult = 0x7f0e0499;
  
  public static final int swipeRefreshPositionProfile = 0x7f0e049a;
  
  public static final int swipeRefreshPositionStartConv = 0x7f0e049b;
  
  public static final int swipeRefreshPositionStartConvFile = 0x7f0e049c;
  
  public static final int swipeRefreshPositionTeamOverView = 0x7f0e049d;
  
  public static final int swipeRefreshPositionWorkspace = 0x7f0e049e;
  
  public static final int swipeRefreshPositionWorkspaceDetail = 0x7f0e049f;
  
  /**
   * urlDisplayWeight takes 0x4a0, which is 1184, the last and largest value, 2131625120 in
   * decimal. 1184 + 1 = 1185 matches the field count, so the low halves leave no gap and no value
   * is repeated.
   */
  public static final int urlDisplayWeight = 0x7f0e04a0;
  
  /**
   * This private constructor replaces the default public one, so no code outside the class can
   * create an R$string. The class holds no instance state anyway, since every field is static.
   */
  private R$string() {}
}
