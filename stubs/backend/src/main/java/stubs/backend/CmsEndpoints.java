package stubs.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Part of the backend stand-in (stubs/backend): the CMS books and pages, from the seed's
 * "cms_books" array (each book with its chapters, each chapter with its pages). A book is sent
 * with its pages' titles and links; a page's HTML content comes with the page alone.
 */
final class CmsEndpoints {

    private CmsEndpoints() {
    }

    static void register(BackendServer s) {
        // request_parameter: book_id. results: {"book": {book_id, title, chapters: [{title, pages}]}}.
        s.handle("cms/book", request -> {
            int bookId = id(request, "book_id");
            for (JsonElement element : s.state.getAsJsonArray("cms_books")) {
                JsonObject book = element.getAsJsonObject();
                if (book.get("book_id").getAsInt() == bookId) {
                    JsonObject copy = book.deepCopy();
                    for (JsonElement chapter : copy.getAsJsonArray("chapters")) {
                        for (JsonElement page : chapter.getAsJsonObject().getAsJsonArray("pages")) {
                            page.getAsJsonObject().remove("content");
                        }
                    }
                    JsonObject results = new JsonObject();
                    results.add("book", copy);
                    return results;
                }
            }
            throw new BackendServer.ApiError("BOOK_IS_NOT_EXIST", "查無此內容");
        });
        // request_parameter: page_id. results: {"page": {page_id, title, content, link_block}}.
        s.handle("cms/book_page", request -> {
            int pageId = id(request, "page_id");
            for (JsonElement book : s.state.getAsJsonArray("cms_books")) {
                for (JsonElement chapter : book.getAsJsonObject().getAsJsonArray("chapters")) {
                    for (JsonElement page : chapter.getAsJsonObject().getAsJsonArray("pages")) {
                        if (page.getAsJsonObject().get("page_id").getAsInt() == pageId) {
                            JsonObject results = new JsonObject();
                            results.add("page", page.deepCopy());
                            return results;
                        }
                    }
                }
            }
            throw new BackendServer.ApiError("PAGE_IS_NOT_EXIST", "查無此頁面");
        });
    }

    /** The positive id under that name, else PARAMS_ERROR. */
    private static int id(BackendServer.Request request, String name) throws BackendServer.ApiError {
        try {
            int id = request.parameter.get(name).getAsInt();
            if (id > 0) {
                return id;
            }
        } catch (RuntimeException e) {
            // A missing or non-numeric id is refused below.
        }
        throw new BackendServer.ApiError("PARAMS_ERROR", "缺少編號");
    }
}
