#!/usr/bin/env bash
# Prepares this machine for the registry: installs MariaDB where it is missing, starts it, creates
# the database and user named in config.properties, loads the schema and creates the directories
# that config.properties names. Running it again does no harm.
set -euo pipefail
cd "$(dirname "$0")"
CONFIG=src/main/resources/org/zenvaro/cse/act/toolkit/config.properties
setting() { sed -n "s/^$1=//p" "$CONFIG"; }
SUDO=""
[ "$(id -u)" -eq 0 ] || SUDO=sudo

if ! command -v mariadbd >/dev/null 2>&1 && ! command -v mysqld >/dev/null 2>&1; then
  $SUDO apt-get update -q
  DEBIAN_FRONTEND=noninteractive $SUDO apt-get install -y -q mariadb-server
fi
if ! $SUDO mariadb-admin ping >/dev/null 2>&1; then
  $SUDO service mariadb start
fi

DB=$(setting dbName); DBUSER=$(setting Username); DBPASS=$(setting Password)
$SUDO mariadb <<SQL
CREATE DATABASE IF NOT EXISTS \`$DB\`;
CREATE USER IF NOT EXISTS '$DBUSER'@'localhost' IDENTIFIED BY '$DBPASS';
GRANT ALL PRIVILEGES ON \`$DB\`.* TO '$DBUSER'@'localhost';
SQL
mariadb -u"$DBUSER" -p"$DBPASS" "$DB" < src/main/sql/schema.sql

for key in ontologyDownPath ontologySavePath VectorSavePath RequestSavePath owlsTemp; do
  dir=$(setting "$key" | sed "s|\${project.basedir}|$PWD|")
  [ "$key" = owlsTemp ] && dir=$(dirname "$dir")
  mkdir -p "$dir"
done
echo "setup done: database $DB, data in $PWD/data"
