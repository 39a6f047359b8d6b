/*
 * Stub backend (replaces the app's server, which cannot be had): the picture storage stand-in
 * (in place of Qiniu). POST /upload?name=<file name> with the raw bytes as body answers
 * {"code":0,"url":"http://upload.qiniu.example/files/<id>"}; GET /files/<id> serves the bytes.
 */
package com.fenvetra.stub;

import com.fenvetra.stub.StubServer.Params;
import com.fenvetra.stub.StubServer.Raw;
import com.google.gson.JsonObject;

import java.net.URLConnection;
import java.nio.charset.StandardCharsets;

class StorageApi implements StubServer.Api {

	private final Store store;

	StorageApi(Store store) {
		this.store = store;
	}

	@Override
	public Object call(String action, Params p) {
		JsonObject reply = new JsonObject();
		if (p.path.equals("/upload")) {
			if (!"POST".equals(p.method) || p.body.length == 0) {
				reply.addProperty("code", 1);
				reply.addProperty("msg", "文件为空");
			} else {
				Store.StoredFile f = store.addFile(p.get("name"), p.body);
				reply.addProperty("code", 0);
				reply.addProperty("url", Store.fileUrl(f));
			}
			return new Raw(200, "application/json; charset=UTF-8",
					reply.toString().getBytes(StandardCharsets.UTF_8));
		}
		Store.StoredFile f = store.files.get(action);
		if (f == null) {
			return new Raw(404, "text/plain; charset=UTF-8",
					"not found".getBytes(StandardCharsets.UTF_8));
		}
		String type = URLConnection.guessContentTypeFromName(f.name);
		return new Raw(200, type == null ? "application/octet-stream" : type, f.bytes);
	}
}
