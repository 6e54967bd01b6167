/*
 * Loads help categories and topics from the database and serves them through read-only lookups.
 * reload reads every category, then every topic, linking each topic to its category and sorting it
 * into the important or known-issue list by its type column. The results are built in temporary
 * collections and then published as unmodifiable views, which the getters return. Before the first
 * reload every getter sees empty collections.
 */
package mirolor.game.help;

import mirolor.ServerInstance;
import mirolor.storage.DatabaseResult;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class HelpTool{

	private Map<Integer,HelpTopic> topics=Collections.emptyMap();
	private Map<Integer,HelpCategory> categories=Collections.emptyMap();
	private List<HelpTopic> importantTopics=Collections.emptyList();
	private List<HelpTopic> knownIssues=Collections.emptyList();

	public void reload(){
	
		Map<Integer,HelpTopic> tmpTopics=new HashMap<>();
		Map<Integer,HelpCategory> tmpCategories=new HashMap<>();
		List<HelpTopic> tmpImportantTopics=new ArrayList<>();
		List<HelpTopic> tmpKnownIssues=new ArrayList<>();
		
		DatabaseResult result=ServerInstance.get().getDb().query("SELECT * FROM help_categories");
		
		while(result.row()){
		
			HelpCategory category=new HelpCategory();
			category.id=result.getInt("id");
			category.name=result.getString("name");
			category.topics=new ArrayList<>();
			tmpCategories.put(category.id,category);
			
		}
		
		// Categories are read first so that each topic can be attached to its parent below; the
		// same result object runs this second query.
		result.query("SELECT * FROM help_topics");
		
		while(result.row()){
		
			HelpTopic topic=new HelpTopic();
			topic.id=result.getInt("id");
			topic.categoryId=result.getInt("category_id");
			topic.title=result.getString("title");
			topic.text=result.getString("text");
			tmpTopics.put(topic.id,topic);
			
			HelpCategory parent=tmpCategories.get(topic.categoryId);
			// A topic whose category_id matches no loaded category is still reachable through
			// getTopic and getAllTopics, but sits in no category's list.
			if(parent!=null) parent.topics.add(topic);
			
			String type=result.getString("type");
			// Topics of any other type appear only in the topic map and their category.
			if(type.equals("important")) tmpImportantTopics.add(topic);
			else if(type.equals("knownissue")) tmpKnownIssues.add(topic);
			
		}
		
		result.release();
		
		// Everything is built aside first, so readers keep the previous data until each field is
		// replaced here in turn.
		topics=Collections.unmodifiableMap(tmpTopics);
		categories=Collections.unmodifiableMap(tmpCategories);
		importantTopics=Collections.unmodifiableList(tmpImportantTopics);
		knownIssues=Collections.unmodifiableList(tmpKnownIssues);
	
	}
	
	public HelpTopic getTopic(int topicId){
		return topics.get(topicId);
	}
	
	public Collection<HelpTopic> getAllTopics(){
		return topics.values();
	}
	
	public HelpCategory getCategory(int categoryId){
		return categories.get(categoryId);
	}
	
	public Collection<HelpCategory> getAllCategories(){
		return categories.values();
	}
	
	public List<HelpTopic> getImportantTopics(){
		return importantTopics;
	}
	
	public List<HelpTopic> getKnownIssues(){
		return knownIssues;
	}
	
	/*
	 * 
	 * Singleton
	 * 
	 */
	
	private static final HelpTool instance=new HelpTool();
	
	public static final HelpTool getInstance(){
		return instance;
	}
	
}
