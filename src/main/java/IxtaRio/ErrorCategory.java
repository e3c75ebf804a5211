package IxtaRio;

/** Where an error comes from. */
public enum ErrorCategory { SQL, OAUTH, DATA_SOURCE, HTTP }
