package backend;

import org.json.JSONObject;

/**
 * consultService of the backend stand-in: news articles (table "news") by channel and area, paged.
 */
public class ConsultService {

	public static JSONObject getMcNews(JSONObject p) throws Exception {
		return Db.success("news", Db.select("news", p));
	}
}
