package IxtaRio;

public enum ErrorCategory { SQL, OAUTH, DATA_SOURCE, HTTP }
