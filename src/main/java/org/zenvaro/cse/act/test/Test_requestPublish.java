/*
 * Loads a request template file, parses it into a Metaset through a shared builder, and passes it
 * to RequestPublish, printing the integer that call returns. All parsing goes through str2metaset,
 * which encodes the file text as UTF-8 bytes so the builder can read it as a stream.
 */
package org.zenvaro.cse.act.test;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import org.act.xservices.rt.metaset.Metaset;
import org.act.xservices.rt.metaset.MetasetBuilder;
import org.act.xservices.rt.metaset.MetasetBuilderFactory;
import org.act.xservices.rt.metaset.exception.MetasetParsingException;
import org.zenvaro.cse.act.request.publish.RequestPublish;
import org.zenvaro.cse.act.toolkit.FileOperator;

public class Test_requestPublish {
  private static MetasetBuilder builder = MetasetBuilderFactory.newInstance().newMetsetBuilder();

  private static FileOperator fop=new FileOperator();

  /**
   * Reads the whole file and parses it as UTF-8. On a parsing exception the stack trace is printed
   * and null is returned, and main hands that value to requestPublish as is.
   */
  public static Metaset str2metaset(String fPath){
  	Metaset xml = null;
  	InputStream inputs = null;
  	String fContent= fop.fileReader(fPath);

  	try {
  		inputs = new ByteArrayInputStream(fContent.getBytes("utf-8"));
  	} catch (UnsupportedEncodingException e1) {
  		e1.printStackTrace();
  	};
  	try {
  		xml=builder.parse(inputs);
  	} catch (MetasetParsingException e) {
  		e.printStackTrace();
  	}
  	return xml;
  }
  public static void main(String[] args){
    //publish
  	RequestPublish mrp=new RequestPublish();
  	String file="E:/testXSSD/createdFiles/SRT/srt_1.txt";
  	Metaset srt=str2metaset(file);
    int i=mrp.requestPublish(srt);
    System.out.println("return: "+ i);
  }
}
