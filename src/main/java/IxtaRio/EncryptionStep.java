package IxtaRio;

/**
 * Step that transforms the previous stage's data with a key and writes
 * the result to its output.
 */
final class EncryptionStep extends ProcessingStep
{
 /**
  * Key used for the transformation.
  */
 private final ElementArray key;

 /**
  * Constructor for the step.
  * 
  * @param prev Previous stage
  * @param key  Key to use
  */
 public EncryptionStep(PipelineStage prev, ElementArray key)
 {
  super(prev);
  this.key = key;
 }

 @Override
 public void apply() throws RuntimeException
 {
  byte[] ciphertext;

  try
  {
   // Transforms only the previous stage's window from offset for count bytes; the false flag is
   // passed through as given.
   ciphertext = CipherUtil.transform(previous.getData(), key, false, previous.getOffset(), previous.getCount());
  }
  catch (Exception e)
  {
   // Wraps checked failures so apply can keep its unchecked signature, with the cause kept.
   throw new RuntimeException(ExceptionText.of(e), e);
  }

  previous.getOutput().write(ciphertext, 0, ciphertext.length);
 }

 @Override
 public long getLength()
 {
  // The length reported is the key's size, not the length of the written output.
  return key.size();
 }
}
