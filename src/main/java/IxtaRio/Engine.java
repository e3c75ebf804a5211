package IxtaRio;

import java.io.StringReader;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXParseException;

/**
 * The XML engine of ForwardingCodec: reads a document with the JDK's parser and writes it back in UTF-8. Properties: 0
 * the XML version, 1 the declared encoding, 2 the root element.
 * Messages: opcode 0 warning, 1 error, 2 fatal error, with the parser's line and column.
 */
public class Engine {
    public boolean configuring;
    private final EngineCallback events;

    public Engine(EngineCallback events, Object parent) throws DriverException {
        this.events = events;
    }

    /** ForwardingCodec sets no validation, no flag and the default encoding, and no call can change them. */
    public void setValidating(boolean validating) throws DriverException { }
    public void setFlags(int flags) throws DriverException { }
    public void setEncoding(String encoding) throws DriverException { }

    public String process(String xml) throws DriverException {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // Namespace-aware, so xmlns declarations bind prefixes; getTagName still gives the
            // prefixed name.
            factory.setNamespaceAware(true);
            DocumentBuilder builder = factory.newDocumentBuilder();
            // Every parser message goes to onMessage. A fatal error still ends parse with an
            // exception after its handler runs.
            builder.setErrorHandler(new ErrorHandler() {
                public void warning(SAXParseException e) { message(0, e, "warning"); }
                public void error(SAXParseException e) { message(1, e, "error"); }
                public void fatalError(SAXParseException e) { message(2, e, "fatal"); }
            });
            Document document = builder.parse(new InputSource(new StringReader(xml)));
            events.onProperty(0, document.getXmlVersion());
            // null when the document declares no encoding.
            events.onProperty(1, document.getXmlEncoding());
            // The root's qualified name, prefix included.
            events.onProperty(2, document.getDocumentElement().getTagName());
            // The JDK's writer keeps the encoding the document declares, so the declaration is written here.
            Transformer writer = TransformerFactory.newInstance().newTransformer();
            writer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            StringWriter body = new StringWriter();
            writer.transform(new DOMSource(document), new StreamResult(body));
            // The declaration always says UTF-8, matching the bytes below, whatever the input
            // declared. For example, version 1.0 gives <?xml version="1.0" encoding="UTF-8"?>.
            String out = "<?xml version=\"" + document.getXmlVersion() + "\" encoding=\"UTF-8\"?>" + body;
            // onData gets exactly the returned text, encoded as UTF-8.
            events.onData(out.getBytes(StandardCharsets.UTF_8));
            return out;
        } catch (Exception e) {
            // Parse and write failures alike become one DriverException that keeps the cause. A
            // fatal parse error has already reached onMessage.
            throw new DriverException(e.getMessage(), e);
        }
    }

    private void message(int opcode, SAXParseException e, String severity) {
        // A missing system id becomes an empty name, and opcode also fills code. SAX gives -1 for
        // an unknown line or column.
        events.onMessage(opcode, e.getSystemId() == null ? "" : e.getSystemId(), e.getLineNumber(), String.valueOf(e.getColumnNumber()), e.getMessage(), severity, opcode);
    }
}
