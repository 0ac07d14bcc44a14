package app.mirror;

import java.io.Serializable;

/**
 * Subclasses are Serializable without declaring it themselves.
 */
public abstract class BaseModel implements Serializable {
    //Basic model class
}
