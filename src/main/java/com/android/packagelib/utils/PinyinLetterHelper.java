package com.android.packagelib.utils;

import android.text.TextUtils;

import java.util.ArrayList;

import net.sourceforge.pinyin4j.PinyinHelper;

public final class PinyinLetterHelper {

	/**
	 * 取汉字的第一个字母
	 * 
	 * @param chinese
	 *            String 一句话或一个字符串
	 * @return String
	 */
	public static String getFirstLeterAll(String chinese) {
		// Adds one uppercase letter per input char, using the first pinyin reading of a Chinese
		// char. A Chinese char with no pinyin adds itself, so the result is as long as the input.
		// Null or empty input gives "".
		StringBuilder spellLetters = new StringBuilder();
		if (!TextUtils.isEmpty(chinese)) {
			char[] chineseChar = chinese.toCharArray();
			for (int i = 0; i < chineseChar.length; ++i) {
				if (isChinese(chineseChar[i])) {
					String[] pinyinArray = PinyinHelper.toHanyuPinyinStringArray(chineseChar[i]);
					// 如果有取到值
					if (pinyinArray != null && pinyinArray.length > 0) {
						// 只需要拼音的第一个字母
						spellLetters.append(pinyinArray[0]
								.substring(0, 1).toUpperCase());
					} else {
						spellLetters.append(chineseChar[i]);
					}
				} else { // 不是汉字的时候
					spellLetters.append(String.valueOf(chineseChar[i]).toUpperCase());
				}

			}
		}
		return spellLetters.toString();
	}

	/**
	 * 取汉字对应第一个字母在原句中的位置
	 * 
	 * @param chiStr
	 *            String 一句话或一个字符串
	 * @param queryStr
	 *            String 查询的字母串
	 * @return String
	 */
	public static String getIntelligentIdentity(String chiStr, String queryStr) {
		// Indexes into allLetterStr are reused for chiStr and chiStrAry, which have one entry per
		// input char (the last entry of chiStrAry, the joined initials, is left out).
		String allLetterStr = getFirstLeterAll(chiStr);
		ArrayList<String> chiStrAry = getPinyinAllLetterArray(chiStr);

		StringBuilder chiNewStr = new StringBuilder();
		// 搜索到整个符合搜索的字符串
		int index = allLetterStr.indexOf(queryStr);
		if (index != -1) {
			// The whole query matches the initials. For example, "中国人" with "ZG" returns "中国".
			chiNewStr.append(chiStr.substring(index, index + queryStr.length()));
		} else {
			// 搜索汉字的第一个字母
			index = allLetterStr.indexOf(queryStr.substring(0, 1));
			if (index != -1) {
				
				int length = 0;
				for (int i = index; i< chiStrAry.size() - 1; i++)
				{
					if (chiStrAry.get(i) != null)
						length += chiStrAry.get(i).length();
				}
					
				// Skipped when the syllables from index on hold fewer letters than the query.
				if (length>= queryStr.length())
				{
				
					// Example: "中国" with "ZHONGG". ZHONG is contained in the query, so 中 is kept
					// and the query shrinks to "G". GUO starts with "G", so 国 is kept and the
					// result is "中国".
					for (; index < chiStrAry.size() - 1; index++) {
						String chiStrAryP = chiStrAry.get(index);
						
						if (chiStrAryP != null && chiStrAryP.length() >= queryStr.length() && chiStrAryP.startsWith(queryStr)) {
							chiNewStr.append(chiStr.substring(index, index + 1));
							break;
						}
						else if (chiStrAryP != null && chiStrAryP.length() < queryStr.length() && queryStr.contains(chiStrAryP)) {
							chiNewStr.append(chiStr.substring(index, index + 1));
							queryStr = queryStr.substring(queryStr.indexOf(chiStrAryP)+ chiStrAryP.length());
						} else {
							// A syllable that fits neither case, or a char without pinyin,
							// discards everything matched so far.
							chiNewStr.setLength(0);
							break;
						}
					}
				}
			}

		}

		return chiNewStr.toString();
	}

	/**
	 * 取汉字的拼音
	 * 
	 * @param chinese
	 *            字符串,可以是汉字或者其他
	 * @return 汉字拼音
	 */
	public static String getPinyinAllLetter(String chinese) {
		StringBuffer pybf = new StringBuffer();
		if (!TextUtils.isEmpty(chinese)) {
			char[] chineseChar = chinese.toCharArray();
			for (int i = 0; i < chineseChar.length; ++i) {
				// 如果是汉字
				if (isChinese(chineseChar[i])) {
					String[] pinyinArray = PinyinHelper
							.toHanyuPinyinStringArray(chineseChar[i]);
					// 如果有取到值
					if (pinyinArray != null && pinyinArray.length > 0) {
						// Drops the tone digit, so "zhong1" becomes "zhong". Case is kept and
						// other chars pass through unchanged.
						char[] chs = pinyinArray[0].toCharArray();
						// 去掉拼音的音调
						pybf.append(pinyinArray[0].substring(0,
								chs.length - 1));
					}
				} else { // 不是汉字的时候
					pybf.append(chineseChar[i]);
				}

			}
		}
		return pybf.toString();
	}

	/**
	 * 取汉字的拼音
	 * 
	 * @param chinese
	 *            字符串,可以是汉字或者其他
	 * @return 汉字拼音
	 */
	public static ArrayList<String> getPinyinAllLetterArray(String chinese) {
		ArrayList<String> chiStrAry = new ArrayList<String>();
		if (!TextUtils.isEmpty(chinese)) {
			char[] chineseChar = chinese.toCharArray();

			StringBuffer pybf = new StringBuffer();
			for (int i = 0; i < chineseChar.length; ++i) {
				// Stays null for a Chinese char without pinyin, so entry i still belongs to input
				// char i.
				String oneStr = null;
				// 如果是汉字
				if (isChinese(chineseChar[i])) {
					String[] pinyinArray = PinyinHelper
							.toHanyuPinyinStringArray(chineseChar[i]);
					// 如果有取到值
					if (pinyinArray != null && pinyinArray.length > 0) {
						char[] chs = pinyinArray[0].toCharArray();
						// 去掉拼音的音调
						oneStr = pinyinArray[0].substring(0, chs.length - 1)
								.toUpperCase();

					}
				} else { // 不是汉字的时候
					oneStr = String.valueOf(chineseChar[i]).toUpperCase();
				}
				chiStrAry.add(oneStr);
				if (!StringUtils.isEmpty(oneStr)) {
					pybf.append(oneStr.charAt(0));
				}

			}
			// The last entry holds all initials joined, so the list has one more entry than the
			// input has chars.
			chiStrAry.add(pybf.toString());
		}
		return chiStrAry;
	}

	public static String getPinyinFirstLetter(String character) {
		// Null or empty input gives "!". For a Chinese first char the first letter of its first
		// reading is returned.
		String firstLetter = "!";
		if (!TextUtils.isEmpty(character)) {
			// 字符串首字符
			char strChiar = character.charAt(0);
			// 如果是汉字
			if (isChinese(strChiar)) {
				// 取得拼音
				String[] pinyinArray = PinyinHelper
						.toHanyuPinyinStringArray(strChiar);
				// 如果有取到值
				if (pinyinArray != null && pinyinArray.length > 0) {
					firstLetter = pinyinArray[0].substring(0, 1);
				}
			} else { // 不是汉字
				firstLetter = String.valueOf(strChiar);
			}
			// 首字母也可能不是字母，顺便也转大写
			firstLetter = firstLetter.toUpperCase();
		}
		return firstLetter;
	}

	/**
	 * 是否是汉字
	 * 
	 * @param c
	 *            char
	 * @return boolean
	 */
	public static boolean isChinese(char c) {
		boolean result = false;
		// Chars outside these three blocks, CJK punctuation included, count as non-Chinese.
		Character.UnicodeBlock ub = Character.UnicodeBlock.of(c);
		if (ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
				|| ub == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
				|| ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A) {
			result = true;
		}
		return result;
	}

}
