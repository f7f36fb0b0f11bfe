/*
 * Fetches an ontology and, breadth-first, everything it imports. The downloads method queues the
 * start URL, and downOntology saves each dequeued URL to a local file. createOntModel then parses
 * that file into a Jena OntModel, which is stored in the shared static modelList. Imported URIs
 * not yet in history are queued in turn. dataList records one DownloadData entry per saved file.
 * The first download or parse failure ends the whole run with a negative code.
 */
package org.zenvaro.cse.act.ontology;

import com.hp.hpl.jena.ontology.OntModel;
import com.hp.hpl.jena.ontology.OntModelSpec;
import com.hp.hpl.jena.rdf.model.ModelFactory;

import java.io.BufferedInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.Set;

import org.zenvaro.cse.act.toolkit.ConfigFileProvider;

/**
 * 下载本体的类
 * 通过downloads将本体下载到本地，并将所有下载的本体以模型的形式存在DownloadOntology类中
 * 
 */
public class DownloadOntology {

	/**
	 * 本地存储位置
	 */
	private String localpath;
	/**
	 * 访问成功的URL，用hashmap存储，缩短搜索的时间
	 */
	private HashMap<String, String> history;
	/**
	 * 待访问的URL
	 */
	private Queue<String> todoList;

	/**
	 * 保持所有被下载的本体文件以Model的形式存在
	 */
	public static Map<String, OntModel> modelList = Collections.synchronizedMap(new HashMap<String, OntModel>());

	/**
	 * 所有被下载的本体的信息的列表。
	 */
	public ArrayList<DownloadData> dataList = new ArrayList<DownloadData>();

	/**
	 * The download directory comes from configuration; filenameMapping appends to it directly, so
	 * it must already end with a separator.
	 */
	public DownloadOntology() {
		history = new HashMap<String, String>();
		todoList = new LinkedList<String>();
		ConfigFileProvider cfp = new ConfigFileProvider();
		localpath = cfp.getOntologyDownPath();
	}

	/**
	 * 将本体的URL映射为本地存储路径
	 * 将url中的":"替换为"@"，"/"和"*"替换为"$"
	 * @param fileurl
	 *            待映射的URL
	 * @return 存放本体的文件名
	 */
	public String filenameMapping(String fileurl) {
		String filename = fileurl.replace(":", "@");
		filename = filename.replace("/", "$");
		String localfile = localpath + filename.replace("*", "$");
		return localfile;
	}

	/**
	 * 通过url下载本体文件
	 * 
	 * @param fileurl
	 *            待下载执行的URL
	 * @return 成功下载之后本地文件名
	 * @throws FileNotFoundException
	 *             当URL，或者本地磁盘已满时报这个错误
	 * @throws MalformedURLException
	 *             当URL不正确时报错误
	 * @throws IOException
	 *             当访问网络，或者写磁盘时报IO错误
	 */
	public String downOntology(String fileurl) throws IOException {

		DownloadData data = new DownloadData();
		data.setUsable(true);
		byte buf[] = new byte[8096];
		BufferedInputStream bis = null;
		FileOutputStream fos = null;
		String file = "";
		int size = 0;
		URL url = null;
		URLConnection con = null;
		try {
			url = new URL(fileurl);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			throw e;
		}

		// 建立链接
		try {
			file = filenameMapping(fileurl);
			con = url.openConnection();
			con.connect();
			InputStream inputStream = con.getInputStream();
			bis = new BufferedInputStream(inputStream);// 输入缓冲流
			fos = new FileOutputStream(file);
			System.out.println("\u6b63\u5728\u83b7\u53d6\u94fe\u63a5[" + fileurl + "]\u7684\u5185\u5bb9...\n");
			// Copies the response in chunks of up to 8096 bytes until read returns -1 at end of
			// stream.
			while ((size = bis.read(buf)) != -1)// (size=bis.read(buf))!=-1放在while中可以每次判断是否已经读到文件末尾
			{
				fos.write(buf, 0, size);
			}
			fos.close();
			bis.close();

		} catch (FileNotFoundException e) {
			data.setUsable(false);
			throw e;
		} catch (IOException e) {
			throw e;
		} finally {
			if (fos != null)
				fos.close();
			if (bis != null)
				bis.close();
		}
		// Only reached when the copy succeeded, so dataList holds only completed downloads.
		data.setLocalpath(file);
		data.setDownDate(new Date());
		data.setURL(fileurl);
		dataList.add(data);
		return file;
	}

	/**
	 * 通过Base url和base namespace下载所有的本体
	 * 
	 * @param fileurl
	 *            本体的base url或者namespace
	 * @return 当顺利执行时返回0，当访问URL时失败返回-1，当建模失败时返回-2
	 */
	public int downloads(String fileurl) {

		// The queue plus history form a breadth-first walk, so an import reached twice is fetched
		// once.
		todoList.add(fileurl);
		String temp = null;
		String url = null;
		String import_url = null;
		while (!todoList.isEmpty()) {
			temp = todoList.remove();
			if (temp.endsWith("#")) {
				System.out.println(temp);
				temp = temp.replace("#", "");
			}
			try {
				url = downOntology(temp);
			} catch (MalformedURLException e) {
				System.out.println("fail to download  " + temp);
				return -1;
			} catch (FileNotFoundException e) {
				System.out.println("fail to download  " + temp);
				return -1;
			} catch (IOException e) {
				System.out.println("fail to download  " + temp);
				return -1;
			}
			history.put(temp, temp);
			try {
				OntModel ontModel = this.createOntModel(url);
				// Keyed by the local file path that downOntology returned, not by the remote URL.
				modelList.put(url, ontModel);
				Set<String> imports = ontModel.listImportedOntologyURIs();
				Iterator<String> ite = imports.iterator();
				while (ite.hasNext()) {
					import_url = ite.next();
					// Checked against history before queueing, so cyclic imports terminate.
					if (!history.containsKey(import_url))
						todoList.add(import_url);
				}

			} catch (NullPointerException e) {
				System.out.println("fail to parse ");
				return -2;
			} catch (Exception e) {
				System.out.println("fail to parse");
				return -2;
			}
		}

		// Returns 0 only when the queue drained with every file downloaded and parsed.
		return 0;
	}

	/**
	 * 将文件名所指定的本体文件转换成为本体建模
	 * 
	 * @param localfile
	 *            本体文件名
	 * @return 当顺利执行时返回建模好的本体， 当文件不存在时报NPE异常，当建模错误时报除NPE之外的异常
	 * @throws Exception
	 *             除NPE之外的异常
	 */
	public OntModel createOntModel(String localfile) throws Exception {
		// OWL_MEM gives an in-memory OWL model without a reasoner.
		OntModel ontModel = ModelFactory
				.createOntologyModel(OntModelSpec.OWL_MEM);

		try {

			String uri = "file:///" + localfile.replace("\\", "/");
			ontModel.read(uri);

		} catch (NullPointerException e) {
			System.out.println("the ontology file: " + localfile
					+ " doesn't exist");
			throw e;
		} catch (Exception e1) {
			System.out.println("fail to parse \uff1a" + localfile);
			throw e1;
		}

		return ontModel;
	}

}
