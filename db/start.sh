#!/usr/bin/env bash
# Installs MariaDB if missing, starts it on 127.0.0.1:10004 if nothing listens there,
# creates the database and user, and loads the schema. Safe to run again.
set -e
cd "$(dirname "$0")"
PORT=10004
if ! command -v mariadbd >/dev/null 2>&1; then
	apt-get update -qq
	DEBIAN_FRONTEND=noninteractive apt-get install -y -qq mariadb-server >/dev/null
fi
if ! (exec 3<>/dev/tcp/127.0.0.1/$PORT) 2>/dev/null; then
	mkdir -p /run/mysqld && chown mysql:mysql /run/mysqld
	# the package may have started one on the default port: stop it so the socket is free
	mariadb-admin shutdown 2>/dev/null || true
	nohup mariadbd-safe --user=mysql --port=$PORT --bind-address=127.0.0.1 >/dev/null 2>&1 &
	for _ in $(seq 60); do
		(exec 3<>/dev/tcp/127.0.0.1/$PORT) 2>/dev/null && break
		sleep 1
	done
fi
mariadb -uroot <<SQL
CREATE DATABASE IF NOT EXISTS testingapp;
CREATE USER IF NOT EXISTS 'testingapp'@'%' IDENTIFIED BY 'PASSWORD_PLACEHOLDER';
GRANT ALL PRIVILEGES ON testingapp.* TO 'testingapp'@'%';
SQL
mariadb -uroot testingapp < schema.sql
