/*
 * Offers the delete to sendOnline under other:delete first and stops if that returns true;
 * otherwise it prepares the statement, checks that the table allows deletes, and sends a DELETE
 * with force=true to the built URL.
 */
package IxtaRio;

/** DELETE op: DELETE {base}/wp/v2/<table>/{id}?force=true for the item the WHERE names (items without a trash need force). */
public class WordPressDeleteRequest extends WpJsonConnector implements RequestHandler {
    @Override
    public void handleRequest(RequestContext request) throws DriverException {
        if (sendOnline(request, "other:delete", null)) return;
        prepareStatement(request);
        // A missing flag reads as false.
        if (!SettingsUtil.toBoolean(table.info.get("other:isDeletable"), false)) throw new DriverException("Rows of " + table.info.getName() + " can't be deleted.");
        statementBuilder.put("force", "true");
        properties.put("url", baseUrl + "/wp/v2" + statementBuilder.toUrl(true));
        properties.put("requesttype", "DELETE");
        properties.put("repeatElementXPath", "/json");
        request.send(new WordpressRestHandler(), properties);
    }
}
