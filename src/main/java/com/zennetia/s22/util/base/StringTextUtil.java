/*
 * Builds coloured, optionally resized text by describing it as an ordered list of segments and
 * handing that list to RichTextUtil.getSpannableStringFromList. Each segment is a HashMap holding
 * the text under "string", a packed colour int from Color.parseColor under "color" and a scale
 * factor under "relativesize", and segments keep the order they are added. The set methods are
 * thin wrappers that pair each get method with that conversion, so a caller can take either the
 * raw list or the finished SpannableStringBuilder. Colour strings must parse with
 * Color.parseColor, which throws IllegalArgumentException on a malformed value.
 */
package com.zennetia.s22.util.base;

import android.graphics.Color;
import android.text.SpannableStringBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StringTextUtil {
	
	/**
	 * Single-segment form; passes getStr's one-item list straight to the converter.
	 */
	public static SpannableStringBuilder setString(String text1,String colorHexString1){
		
		return RichTextUtil.getSpannableStringFromList(getStr(text1, colorHexString1));
	}
	
	/**
	 * Two texts in their own colours, both at scale 1.0, joined with no separator.
	 */
	public static SpannableStringBuilder setString(String text1,String colorHexString1,String text2,String colorHexString2){
		
		return RichTextUtil.getSpannableStringFromList(getStr(text1, colorHexString1, text2, colorHexString2));
	}
	
	/**
	 * Unlike the two-colour setString, the second text is drawn at 0.6 of the first's scale.
	 */
	public static SpannableStringBuilder setSizeString(String text1,String colorHexString1,String text2,String colorHexString2){
		
		return RichTextUtil.getSpannableStringFromList(getSizeStr(text1, colorHexString1, text2, colorHexString2));
	}
	
	/**
	 * Three texts sharing one colour, each with its own scale factor.
	 */
	public static SpannableStringBuilder setSizeString(String text1,float size1,String text2,float size2,String text3,float size3,String colorHexString){
		
		return RichTextUtil.getSpannableStringFromList(getSizeStr(text1, size1, text2, size2, text3, size3, colorHexString));
	}
	
	public static SpannableStringBuilder setString(String text1,String colorHexString1,String text2,String colorHexString2,String text3,String colorHexString3){
		
		return RichTextUtil.getSpannableStringFromList(getStr(text1, colorHexString1, text2, colorHexString2, text3, colorHexString3));
	}
	
	/**
	 * Joins three texts into the bracketed pattern built by getHonorStr.
	 */
	public static SpannableStringBuilder setHonorString(String text1,String text2,String text3){
		
		return RichTextUtil.getSpannableStringFromList(getHonorStr(text1, text2, text3));
	}

	/**
	 * 返回单个字体颜色相同的文字
	 */
	public static List<HashMap<String, Object>> getStr(String text1,String colorHexString1){
	    
	    // A fresh list and fresh maps are made per call, so callers may change the result without
	    // affecting other calls.
	    List<HashMap<String, Object>> richTextList = new ArrayList<HashMap<String,Object>>();
	    HashMap<String, Object> richText = new HashMap<String, Object>();
	    richText.put("string", text1);
	    // Color.parseColor accepts #RRGGBB, #AARRGGBB and some colour names; the int is boxed
	    // because the map holds Objects.
	    richText.put("color",new Integer(Color.parseColor(colorHexString1)));
	    richText.put("relativesize",new Float(1.0f));// 相对缩放大小
	    richTextList.add(richText);
	    
	    return richTextList;
	}
	/**
	 * 返回2种字体颜色不同的文字
	 */
	public static List<HashMap<String, Object>> getStr(String text1,String colorHexString1,String text2,String colorHexString2){
		
		List<HashMap<String, Object>> richTextList = new ArrayList<HashMap<String,Object>>();
		HashMap<String, Object> richText = new HashMap<String, Object>();
		richText.put("string", text1);
		richText.put("color",new Integer(Color.parseColor(colorHexString1)));
		richText.put("relativesize",new Float(1.0f));// 相对缩放大小
		richTextList.add(richText);

		// The second segment follows the first directly; no space is inserted between text1 and
		// text2.
		HashMap<String, Object> richTextTemp = new HashMap<String, Object>();
		richTextTemp.put("string", text2);
		richTextTemp.put("color",new Integer(Color.parseColor(colorHexString2)));
		richTextTemp.put("relativesize",new Float(1.0f));// 相对缩放大小
		richTextList.add(richTextTemp);
		
		return richTextList;
	}
	
	/**
	 * 返回3种字号及1种颜色的文字
	 */
	public static List<HashMap<String, Object>> getSizeStr(String text1,float size1,String text2,float size2,String text3,float size3,String colorHexString){
		
		List<HashMap<String, Object>> richTextList = new ArrayList<HashMap<String,Object>>();
		HashMap<String, Object> richText = new HashMap<String, Object>();
		richText.put("string", text1);
		// The same colour string is parsed once per segment, so all three segments get an
		// identical colour.
		richText.put("color",new Integer(Color.parseColor(colorHexString)));
		// size1 to size3 are stored as given, with no range check; e.g. 1.5f, 1.0f, 0.8f gives
		// three distinct scales.
		richText.put("relativesize",new Float(size1));// 相对缩放大小
		richTextList.add(richText);

		HashMap<String, Object> richTextTemp = new HashMap<String, Object>();
		richTextTemp.put("string", text2);
		richTextTemp.put("color",new Integer(Color.parseColor(colorHexString)));
		richTextTemp.put("relativesize",new Float(size2));// 相对缩放大小
		richTextList.add(richTextTemp);

		HashMap<String, Object> richTextTemp2 = new HashMap<String, Object>();
		richTextTemp2.put("string", text3);
		richTextTemp2.put("color",new Integer(Color.parseColor(colorHexString)));
		richTextTemp2.put("relativesize",new Float(size3));// 相对缩放大小
		richTextList.add(richTextTemp2);
		
		return richTextList;
	}
	
	/**
	 * 返回2种字号及2种颜色的文字
	 */
	public static List<HashMap<String, Object>> getSizeStr(String text1,String colorHexString1,String text2,String colorHexString2){
		
		List<HashMap<String, Object>> richTextList = new ArrayList<HashMap<String,Object>>();
		HashMap<String, Object> richText = new HashMap<String, Object>();
		richText.put("string", text1);
		richText.put("color",new Integer(Color.parseColor(colorHexString1)));
		richText.put("relativesize",new Float(1.0f));// 相对缩放大小
		richTextList.add(richText);

		HashMap<String, Object> richTextTemp = new HashMap<String, Object>();
		richTextTemp.put("string", text2);
		richTextTemp.put("color",new Integer(Color.parseColor(colorHexString2)));
		// new Float(0.6) narrows the double literal 0.6 to a float; this fixed 0.6 is the only
		// difference from the two-colour getStr.
		richTextTemp.put("relativesize",new Float(0.6));// 相对缩放大小
		richTextList.add(richTextTemp);
		
		return richTextList;
	}

	/**
	 * 返回3种字体颜色不同的文字
	 */
	public static List<HashMap<String, Object>> getStr(String text1,String colorHexString1,String text2,String colorHexString2,String text3,String colorHexString3){
		
		// Three segments, each in its own colour, all at scale 1.0.
		List<HashMap<String, Object>> richTextList = new ArrayList<HashMap<String,Object>>();
		HashMap<String, Object> richText = new HashMap<String, Object>();
		richText.put("string", text1);
		richText.put("color",new Integer(Color.parseColor(colorHexString1)));
		richText.put("relativesize",new Float(1.0f));// 相对缩放大小
		richTextList.add(richText);

		HashMap<String, Object> richTextTemp = new HashMap<String, Object>();
		richTextTemp.put("string", text2);
		richTextTemp.put("color",new Integer(Color.parseColor(colorHexString2)));
		richTextTemp.put("relativesize",new Float(1.0f));// 相对缩放大小
		richTextList.add(richTextTemp);

		HashMap<String, Object> richTextTemp2 = new HashMap<String, Object>();
		richTextTemp2.put("string", text3);
		richTextTemp2.put("color",new Integer(Color.parseColor(colorHexString3)));
		richTextTemp2.put("relativesize",new Float(1.0f));// 相对缩放大小
		richTextList.add(richTextTemp2);
		
		return richTextList;
	}
	
	/**
	 * 返回尊爵 级别
	 */
	public static List<HashMap<String, Object>> getHonorStr(String text1,String text2,String text3){
		
		// Four segments: text1, then " (", then text2, then "/" plus text3 plus ")"; e.g. ("Gold",
		// "3", "5") reads Gold (3/5). The colours are fixed here, so only the texts vary.
		List<HashMap<String, Object>> richTextList = new ArrayList<HashMap<String,Object>>();
		HashMap<String, Object> richText = new HashMap<String, Object>();
		richText.put("string", text1);
		richText.put("color",new Integer(Color.parseColor("#F5CC94")));
		richText.put("relativesize",new Float(1.0f));// 相对缩放大小
		richTextList.add(richText);

		HashMap<String, Object> richTextTemp = new HashMap<String, Object>();
		// Literal separators get their own segment so they can carry a different colour from the
		// texts around them.
		richTextTemp.put("string", " (");
		richTextTemp.put("color",new Integer(Color.parseColor("#FFFFFF")));
		richTextTemp.put("relativesize",new Float(1.0f));// 相对缩放大小
		richTextList.add(richTextTemp);
		
		HashMap<String, Object> richTextTemp1 = new HashMap<String, Object>();
		richTextTemp1.put("string", text2);
		richTextTemp1.put("color",new Integer(Color.parseColor("#F65722")));
		richTextTemp1.put("relativesize",new Float(1.0f));// 相对缩放大小
		richTextList.add(richTextTemp1);

		HashMap<String, Object> richTextTemp2 = new HashMap<String, Object>();
		// text3 is concatenated inside the closing segment, so a null text3 prints as the word
		// null.
		richTextTemp2.put("string", "/"+text3+")");
		richTextTemp2.put("color",new Integer(Color.parseColor("#FFFFFF")));
		richTextTemp2.put("relativesize",new Float(1.0f));// 相对缩放大小
		richTextList.add(richTextTemp2);
		
		return richTextList;
	}




	/**
	 * 返回 两种颜色的文字
	 * @param originalText 灰色文字
	 * @param contentText 红色文字
	 * @return richTextList
	 */
	public static List<HashMap<String, Object>> getQuoteRedStr(String originalText,String contentText) {
		// Fixed two colours: originalText first, then contentText; only the texts come from the
		// caller.
		List<HashMap<String, Object>> richTextList = new ArrayList<>();
		HashMap<String, Object> richText = new HashMap<>();
		richText.put("string", originalText);
		richText.put("color",new Integer(Color.parseColor("#999999")));
		richText.put("relativesize",new Float(1.0f));// 相对缩放大小
		richTextList.add(richText);

		HashMap<String,Object> richTextTemp = new HashMap<>();
		richTextTemp.put("string", contentText);
		richTextTemp.put("color",new Integer(Color.parseColor("#F04323")));
		richTextTemp.put("relativesize",new Float(1.0f));// 相对缩放大小
		richTextList.add(richTextTemp);

		return richTextList;
	}

}
