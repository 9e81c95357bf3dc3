/*
 * Validates user-entered strings with regex checks for digits, mobile numbers, names, e-mail and
 * ID-style codes, plus scans for forbidden characters, exact-match blocked words and
 * case-insensitive duplicate names. Every regex check goes through String.matches or
 * Matcher.matches, so each pattern must cover the whole input. All members are static and read
 * only constant tables, so calls can be made in any order.
 */
package com.velralio.myelong.utils;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 
 * <p>
 * 
 * <ul>
 * <strong>一些关于字符串的验证</strong>
 * <li> {@link #isEmail} 验证邮箱格式</li>
 * <li> {@link #isNameByEn} 验证英文姓名</li>
 * <li> {@link #isNumber} 验证只有数字</li>
 * <li> {@link #isNumberEnglish} 验证证件号是数字或英文</li>
 * </ul>
 * 
 */
public class EVerifyString {

	// 正则表达式 验证邮箱
	private final static String REGEX_EMAIL = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
	// 正则表达式 验证姓名
	private final static String REGEX_NAME = "^[/a-zA-Z\u4e00-\u9fa5]+$";
	// 正则表达式 验证英文
	private final static String REGEX_ENGLISHNAME = "^[/a-zA-Z]+$";
	/**
	 * Under whole-string matching this accepts exactly 11 digits starting with 1, since the group
	 * takes two digits and \d{9} takes the rest; a 12-digit string fails.
	 */
	private final static String REGEX_TELNUMBER = "^(1[0-9])\\d{9}";
	// 正则表达式 验证数字
	private final static String REGEX_NUMBER = "^[0-9]+$";
	// 正则表达式 验证数字和英文
	private final static String REGEX_NUM_EN = "^[a-zA-Z0-9]{15}|[a-zA-Z0-9]{18}|[a-zA-Z0-9]{20}$";
	// 特殊规则的字符
	private final static String CHARACTER_SPECIAL = "!@#$%^&*()_-+={}[]|\"':;?/>.<,~`0123456789～！×（）……＋|＝、〔〕｛｝：“；‘《》？，。、0123456789";
	/**
	 * Same table as CHARACTER_SPECIAL minus '/', for names that may use a slash as a separator.
	 */
	private final static String CHARACTER_SPECIAL_WITHOUTLEFTLINE = "!@#$%^&*()_-+={}[]|\"':;?>.<,~`0123456789～！×（）……＋|＝、〔〕｛｝：“；‘《》？，。、0123456789";
	//敏感词汇列表
	private static final String[] WORDS_LIMITED = new String[] { "发轮功",
			"张三", "李四", "王五", "SB", "逼", "傻逼", "傻冒", "王八", "王八蛋", "混蛋",
			"你妈", "你大爷", "操你妈", "你妈逼", "先生", "小姐", "男士", "女士", "测试", "小沈阳", "丫蛋",
			"男人", "女人", "骚", "\u9a12", "\u6414", "傻", "逼", "叉", "瞎", "屄", "屁", "性", 
			"骂", "疯", "臭", "贱", "溅", "猪", "狗", "屎", "粪", "尿", "死", "肏", "骗", "偷", "嫖", "淫",
			"呆", "蠢", "虐", "疟", "妖", "腚", "蛆", "鳖", "禽", "兽", "屁股", "畸形", "饭桶", "脏话",
			"可恶", "吭叽", "小怂", "杂种", "娘养", "祖宗", "畜生", "姐卖", "找抽", "卧槽", "携程", "无赖",
			"废话", "废物", "侮辱", "精虫", "龟头", "残疾", "晕菜", "捣乱", "三八", "破鞋", "崽子", "混蛋",
			"弱智", "神经", "神精", "妓女", "妓男", "沙比", "恶性", "恶心", "恶意", "恶劣", "笨蛋", "他丫",
			"她丫", "它丫", "丫的", "给丫", "删丫", "山丫", "扇丫", "栅丫", "抽丫", "丑丫", "手机", "查询",
			"妈的", "犯人", "垃圾", "死鱼", "智障", "浑蛋", "胆小", "糙蛋", "操蛋", "肛门", "是鸡", "无赖",
			"赖皮", "磨几", "沙比", "智障", "犯愣", "色狼", "娘们", "疯子", "流氓", "色情", "三陪", "陪聊",
			"烤鸡", "下流", "骗子", "真贫", "捣乱", "磨牙", "磨积", "甭理", "尸体", "下流", "机巴", "鸡巴",
			"鸡吧", "机吧", "找日", "婆娘", "娘腔", "恐怖", "穷鬼", "捣乱", "破驴", "破罗", "妈必", "事妈",
			"神经", "脑积水", "事儿妈", "草泥马", "杀了铅笔", "1", "2", "3", "4", "5", "6", "7", "8", "9",
			"10", "J8", "s.b", "sb", "sbbt", "Sb＋Sb", "sb＋bt", "bt＋sb", " saorao",
			"SAORAO", "Fuck", "shit", "0", "*","/", ".", "(", ")", "（", "）", ":", ";",
			"-", "_", "－", "谢先生", "谢小姐", "蔡先生", "蔡小姐", "常先生", "常小姐", "陈先生", "陈小姐",
			"陈女士", "崔先生", "崔小姐", "高先生", "高小姐", "高女士", "郭先生", "郭小姐", "郭女士", "黄先生",
			"黄小姐", "黄女士", "刘先生", "刘小姐", "刘女士", "李先生", "李小姐", "李女士", "王先生", "王小姐",
			"王女士", "朱先生", "朱小姐", "朱女士", "周先生", "周小姐", "周女士", "郑先生", "郑小姐", "郑女士",
			"赵先生", "赵小姐", "赵女士", "张先生", "张小姐", "张女士", "章先生", "章小姐", "杨先生", "杨小姐",
			"杨女士", "徐先生", "徐小姐", "徐女士", "许先生", "许小姐", "许女士", "贾先生", "贾小姐", "季先生",
			"季小姐", "康先生", "康小姐", "路先生", "路小姐", "马先生", "马小姐", "马女士", "彭先生", "彭小姐",
			"秦先生", "秦小姐", "任先生", "任小姐", "孙先生", "孙小姐", "谭先生", "谭小姐", "吴先生", "吴小姐",
			"叶先生", "叶小姐", "应先生", "应小姐", "于先生", "于小姐", "白先生", "白小姐", "包先生", "包小姐",
			"毕先生", "毕小姐", "曹先生", "曹小姐", "成先生", "成小姐", "程先生", "程小姐", "戴先生", "戴小姐",
			"邓先生", "邓小姐", "丁先生", "丁小姐", "董先生", "董小姐", "窦先生", "窦小姐", "杜先生", "杜小姐",
			"段先生", "段小姐", "方先生", "方小姐", "范先生", "范小姐", "冯先生", "冯小姐", "顾先生", "顾小姐",
			"古先生", "古小姐", "关先生", "关小姐", "管先生", "管小姐", "韩先生", "韩小姐", "潘先生", "潘小姐",
			"钱先生", "钱小姐", "齐先生", "齐小姐", "沈先生", "沈小姐", "石先生", "石小姐", "史先生", "史小姐",
			"宋先生", "宋小姐", "苏先生", "苏小姐", "唐先生", "唐小姐", "test", "ceshi", " ", "郝先生",
			"郝小姐", "何先生", "何小姐", "贺先生", "贺小姐", "侯先生", "侯小姐", "胡先生", "胡小姐", "华先生",
			"华小姐", "江先生", "江小姐", "姜先生", "姜小姐", "蒋先生", "蒋小姐", "焦先生", "焦小姐", "金先生",
			"金小姐", "孔先生","孔小姐", "梁先生", "梁小姐", "林先生", "林小姐", "罗先生", "罗小姐", "孟先生", "孟小姐", "牛先生", "牛小姐"};

	/**
	 * String.matches succeeds only if the pattern consumes all of str, so the ^ and $ anchors add
	 * nothing here; a null str throws NullPointerException.
	 */
	private static boolean useRegex(String str, String regex){
		return str.matches(regex);
	}
	
	/**
	 * 检验 字符串 是否为数字
	 * 
	 * @param str 需要检验的 字符串
	 * @return true是数字
	 */
	public static boolean isNumberStr(String str){
	    // An empty string returns false because the pattern needs at least one digit.
	    return useRegex(str, REGEX_NUMBER);    
	}
	
	 /**
	   * （正则表达式）判断电话是否为有效的手机号码
	   * 
	   * @param str 电话号码
	   * @return 是否为手机号码
	*/
	public static boolean isMobileNumber(String str) {
		return useRegex(str, REGEX_TELNUMBER);    
  }
	/**
	   * （正则表达式）判断用户是否为正确的姓名
	   * @param str 用户姓名
	   * @return 是否为中文或者英文姓名
	*/
	public static boolean isNameByEnOrCn(String str) {
		// Accepts ASCII letters, '/' and CJK ideographs in U+4E00 to U+9FA5; a space or digit
		// makes it fail, so "Ab Cd" is rejected while "Ab/Cd" passes.
		return useRegex(str, REGEX_NAME);
  }
	/**
	 * （正则表达式）判断用户是否为正确的英文姓名
	 * @param str 用户姓名
	 * @return 是否为英文姓名
	 */
	public static boolean isNameByEn(String str) {
		return useRegex(str, REGEX_ENGLISHNAME);
    }
	
	/**
	 * 验证输入的邮箱格式是否符合 <br>
	 * 
	 * @param str  需要验证的邮箱
	 * @return 是否合法 ，true 为合法
	 */
	public static boolean isEmail(String str) {
		// The local part allows letters, digits, '_', '-' and '.'; the domain is either
		// dot-separated labels or a bracketed dotted-number prefix, ending in a 2 to 4 letter
		// suffix or 1 to 3 digits.
		return useRegex(str, REGEX_EMAIL);
	}

	/**
	 * 判断用户姓名是否包含特殊字符
	 * 
	 * @param username  用户姓名
	 * @return true 存在特殊字符
	 */
	public static boolean containsIllegalWord(String username) {
		// Starts true but is overwritten on each miss, so the result is true only if some table
		// character occurs in username; the table includes digits, so "abc1" returns true.
		boolean tag = true;
		final int len = CHARACTER_SPECIAL.length();
		for (int i = 0; i < len; i++) {
			// Each check is a separate indexOf scan of username, so the worst case is table length
			// times name length comparisons.
			if (username.indexOf(CHARACTER_SPECIAL.charAt(i)) >= 0) {
				tag = true;
				break;
			} else {
				tag = false;
			}
		}
		return tag;
	}
	
	/**
	 * 判断用户姓名是否包含特殊字符（允许 "/"）
	 * 
	 * @param username  用户姓名
	 * @return true 存在特殊字符
	 */
	public static boolean containsIllegalWordWithoutLeftLine(String username) {
		// Same loop as containsIllegalWord, so "Ab/Cd" returns false here but true there.
		boolean tag = true;
		final int len = CHARACTER_SPECIAL_WITHOUTLEFTLINE.length();
		for (int i = 0; i < len; i++) {
			if (username.indexOf(CHARACTER_SPECIAL_WITHOUTLEFTLINE.charAt(i)) >= 0) {
				tag = true;
				break;
			} else {
				tag = false;
			}
		}
		return tag;
	}

	
	/**
	 * 判断用户姓名是否为敏感词（忽略大小写）
	 * 
	 * @param username  用户姓名
	 * @return true 是敏感词
	 */
	public static boolean containsLimitedWords(String username) {
		// Compares the whole lower-cased name with each entry, so this is an exact match, not a
		// substring search: "SB" matches "sb", but "SBX" does not. Entries include single digits,
		// punctuation and a lone space, so a name that is just "1" or " " counts as limited.
		boolean contains = false;
		for(String word : WORDS_LIMITED){
			if (username.toLowerCase().equals(word.toLowerCase())) {
				contains = true;
                break;
			}
		}
		return contains;
    }
	
	/**
	 * 判断联系人信息是否有重名 
	 * 
	 * @param userNames  名字集合 ，只能多个时才判断
	 * @return true 有重名
	 */
	public static boolean sameContent(List<String> userNames) {
	       // Compares each element with every earlier one, ignoring case, and returns at the first
	       // repeat; ["Ab","ab"] gives true, and lists of zero or one element return false.
	       int size = userNames.size();
	       if (size > 1) {
	           for (int i = 1; i <= size - 1; i++) {
	               for (int j = 0; j < i; j++)
					if (userNames.get(i).equalsIgnoreCase(
							userNames.get(j)))
						return true;

				}
			}
		return false;
	}

	/**
	 * 验证字符串 是否都是数字
	 * @param str
	 * @return  boolean
	 */
	public static boolean isNumber(String str) {
		// Gives the same result as isNumberStr, but compiles the pattern on every call.
		Pattern pattern = Pattern.compile(REGEX_NUMBER);
		Matcher matcher = pattern.matcher(str);
		return matcher.matches();
	}
	/**
	 * 验证字符串 是数字或英文
	 * @param str
	 * @return
	 */
	public static boolean isNumberEnglish(String str) {
		// Because matches() needs the whole input to fit one alternative of REGEX_NUM_EN, only 15,
		// 18 or 20 letters or digits pass; a 16-character code fails.
		Pattern pattern = Pattern.compile(REGEX_NUM_EN);
		Matcher matcher = pattern.matcher(str);
		return matcher.matches();
	}
}
