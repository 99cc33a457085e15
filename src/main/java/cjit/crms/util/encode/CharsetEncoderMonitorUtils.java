/*
 * Looks for how a string was mis-decoded. It encodes the string to bytes with each charset in
 * codeL and decodes those bytes with each charset in codeL. Every ordered pair, 8 × 8 = 64, is
 * tried, and each pair that gives back the same string or that the platform does not support is
 * printed to standard output. getTrueEncodeParam feeds it a request parameter.
 */
package cjit.crms.util.encode;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

/**
 * <p>逐一尝试编码/解码字符集组合，检测字符串的实际编码</p>
 */
public class CharsetEncoderMonitorUtils {
   private static final String JAVASELF_CHARSET = "UTF-16BE";
   
   /**
    * Candidate charset names; their order matters because the pair tried last decides the returned
    * string.
    */
   private static List codeL = new ArrayList();

    static {
        codeL.add("US-ASCII");
        codeL.add("iso8859-1");
        codeL.add("gbk");
        codeL.add("gb2312");
        codeL.add("UTF-16");
        codeL.add("UTF-16BE");
        codeL.add("UTF-16LE");
        codeL.add("utf-8");
    }
   
   public static void main(String[] args){
       String s="\ufffd\u0431\ufffd\ufffd\ufffd.zip$2009-06-25 11:43:22 @G33_2#9999#27#2008-12-31.xls";
       getTrueEncode(s);
   }
    
    /**
     * Throws NullPointerException when the request has no such parameter, since getParameter then
     * returns null.
     */
    public static String getTrueEncodeParam(HttpServletRequest req,String param){
        String initMonitorString=req.getParameter(param);
        return getTrueEncode(initMonitorString);
    }
    
   public static String getTrueEncode(String initMonitorString){
         String newS = null;
         String initStr = "monitor sourceInit String:"+initMonitorString;
         System.out.println(initStr);
         // The outer loop picks the decoding charset and the inner loop the encoding one.
         for(Iterator decodeIterator = codeL.iterator();decodeIterator.hasNext();){
            String decodeCharset = (String) decodeIterator.next();
            for(Iterator encodeIterator = codeL.iterator();encodeIterator.hasNext();){
                String encodeCharset = (String) encodeIterator.next();
                String msg = "\n String encodeCharset:"+encodeCharset+" byte[] --> decodeCharset:"+decodeCharset+" String";
                try {
                    // newS is overwritten by every supported pair, matching or not, so the method
                    // returns the result of the last pair, utf-8 both ways, not the first match.
                    newS = new String(initMonitorString.getBytes(encodeCharset),decodeCharset);
                    if(newS.equals(initMonitorString)){
                        msg+="*************** trans success!";
                        System.out.println(msg);
                    }
                } catch (UnsupportedEncodingException e) {
                    msg+=" \ntransfer failed "+e.getMessage();
                    System.out.println(msg);
                } 
            }
        }
        // Prints a closing line with the number of pairs tried, 64 for eight names.
        System.out.println("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd"+(codeL.size()*codeL.size())+"\ufffd\u05b1\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
       return newS;
   }
}
