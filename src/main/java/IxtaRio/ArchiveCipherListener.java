package IxtaRio;

/** Takes the events that ZipAesAdapter passes on. */
public interface ArchiveCipherListener extends ArchiveCipherEvents {
}
