package org.zenvaro.cse.act.ontology;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.zenvaro.cse.act.toolkit.DataBaseTask;

/**
 * Downloads ontologies, parses each one, and saves the results to the database.
 */
public class OntologyProcessor
{
	//downloaded ontologies and their parsed data
	public ArrayList<DownloadData> downList = new ArrayList<DownloadData>();
	public HashMap<DownloadData,OntologyData> ontInfo = new HashMap<DownloadData,OntologyData>();
	
	//download the ontologies
	public int downloadOnt(String url)
	{
		DownloadOntology down = new DownloadOntology();
		int result = down.downloads(url);
		// Replaces downList instead of appending to it.
		downList = down.dataList;
		return result;
	}
	
	//parse the ontologies
	public int parseOnts()
	{
		// Only this pass's downloads are parsed and saved.
		ontInfo.clear();
		if(downList.isEmpty())
		{
			// An empty list counts as success.
			return 0;
		}
		int i = 0;
		while(i<downList.size())
		{
			DownloadData downData = downList.get(i);
			try
			{
				OntologyData ontData = parseOnt(downData);
				ontInfo.put(downData, ontData);
				i++;
			}
			catch(Exception e)
			{
				e.printStackTrace();
				System.out.println("fail to parse");
				// Stops at the first failure.
				return -2;
			}
		}
		return 0;
	}
	
	
	
	public OntologyData parseOnt(DownloadData downData) throws Exception
	{
		OntologyParser parser = new OntologyParser(downData.getLocalpath());
		return parser.ontData;
	}
	
	//save the information of the ontologies
	public void saveOntologiesInfo()
	{
		//connect the database
		DataBaseTask db = new DataBaseTask();
		db.connectDB();
		
		Iterator<DownloadData> iter = ontInfo.keySet().iterator();
		while(iter.hasNext())
		{
			DownloadData downData = iter.next();
			OntologyData ontData = ontInfo.get(downData);
			SaveOntology saveOntology = new SaveOntology(downData,ontData,db);
			// Ontologies with neither a base nor an xmlns had no classes collected, so they are
			// not saved.
			if(ontData.getBase()==null&&ontData.getXMLNS().length()<=0)
				continue;
			saveOntology.saveOntologyInfo();
		}
		//close the database
		db.closeDB();
	}
}
