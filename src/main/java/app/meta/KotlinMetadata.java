package app.meta;

import lang.AvailableSince;
import lang.DeprecationMarker;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * CLASS retention keeps it in class files but hides it from runtime reflection.
 */
@annotations.DocumentedAnnotation
@annotations.RetentionAnnotation(annotations.RetentionKind.BINARY)
@annotations.TargetAnnotation(allowedTargets = {
    annotations.TargetKind.CLASS,
    annotations.TargetKind.ANNOTATION_CLASS,
    annotations.TargetKind.PROPERTY,
    annotations.TargetKind.FIELD,
    annotations.TargetKind.LOCAL_VARIABLE,
    annotations.TargetKind.VALUE_PARAMETER,
    annotations.TargetKind.CONSTRUCTOR,
    annotations.TargetKind.FUNCTION,
    annotations.TargetKind.PROPERTY_GETTER,
    annotations.TargetKind.PROPERTY_SETTER,
    annotations.TargetKind.TYPEALIAS
})
@Retention(RetentionPolicy.CLASS)
@Target({
    // These are the Java-side counterparts of allowedTargets above; change both lists together.
    ElementType.TYPE,
    ElementType.FIELD,
    ElementType.METHOD,
    ElementType.PARAMETER,
    ElementType.CONSTRUCTOR,
    ElementType.LOCAL_VARIABLE,
    ElementType.ANNOTATION_TYPE
})
@Documented
@DeprecationMarker(level = DeprecationMarker.Level.ERROR)
@AvailableSince(version = "1.8")
public @interface KotlinMetadata {
    
}
